/*
 * Holds the intent action and the boolean extra key that the switch broadcast's sender and
 * receiver share.
 */
package github.hellopenggao.gdebug_core;

interface Constant {
    String REQUEST_LOG_SWITCH = "GDebug_On";
    String REQUEST_BROADCAST_ACTION = "github.hellopenggao.gdebug_core.RemoteLogSwitchReceiver";
}
