/*
 * Process-wide switches for logging, toast and remote output; toast and the tag prefix start off.
 */
package github.hellopenggao.gdebug_core;

class GDebugFlag {
    private GDebugFlag() {
    }

    public static boolean debug = true;
    public static boolean enable_android_log = true;
    public static boolean enable_toast = false;
    public static boolean enable_gdebug_tag = false;
}
