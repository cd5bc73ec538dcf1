/*
 * Listens for the switch broadcast sent by GDebug.openRemoteLogOutputService or
 * closeRemoteLogOutputService. It sets GDebugFlag.debug and enable_android_log to the requested
 * value and starts or stops LogOutputService to match.
 */
package github.hellopenggao.gdebug_core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class RemoteLogSwitchReceiver extends BroadcastReceiver {

    /**
     * Called from GDebug.init with the application context; each call registers a new receiver
     * instance.
     */
    public static void register(Context context) {
        RemoteLogSwitchReceiver receiver = new RemoteLogSwitchReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.REQUEST_BROADCAST_ACTION);
        context.registerReceiver(receiver,intentFilter);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as false and switches logging off.
        boolean gdebugOn = intent.getBooleanExtra(Constant.REQUEST_LOG_SWITCH, false);
        // Other flags, such as enable_toast, are left as they are.
        GDebugFlag.debug = gdebugOn;
        GDebugFlag.enable_android_log = gdebugOn;
        if (gdebugOn) {
            startLogOutputService(context);
        } else {
            stopLogOutputService(context);
        }
    }

    void startLogOutputService(Context context) {
        Intent intent = new Intent(context, LogOutputService.class);
        context.startService(intent);
    }

    void stopLogOutputService(Context context) {
        Intent intent = new Intent(context, LogOutputService.class);
        context.stopService(intent);
    }
}
