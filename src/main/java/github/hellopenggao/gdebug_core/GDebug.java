/*
 * Sets up and runs the in-app side of the debug tools. init limits GDebugFlag to debuggable
 * builds, registers the receiver that switches remote output, and prepares the toast. Logg calls
 * showToast for every line: it first hands the text to an optional Callback, then, when debug and
 * toast are on, posts the text to a main-thread Handler that shows it. The open and close methods
 * broadcast the switch that RemoteLogSwitchReceiver acts on. All state is static, so toasts appear
 * only after init or enableToast(true) has built the toast and handler.
 */
package github.hellopenggao.gdebug_core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 初始化调用{@link #init(Application)}
 * 主动开启LogReceiveService：{@link #openRemoteLogOutputService(Context)}
 * 主动关闭LogReceiveService：{@link #closeRemoteLogOutputService(Context)}
 */
public final class GDebug {

    private GDebug() {
    }

    /**
     * The two views the toast shows in turn, filled by initToast.
     */
    private static View[] toastViews = new View[2];
    /**
     * Index into toastViews of the view the next toast uses.
     */
    private static int toastCount = 0;
    private static Toast toast = null;
    private static Handler toastHandler;
    private static Callback callback;

    public static void init(Application application) {
        // ANDs the flag with FLAG_DEBUGGABLE, so in a non-debuggable build debug ends up false
        // whatever it was before.
        GDebugFlag.debug = GDebugFlag.debug && ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Must run after the line above, because it clears every other flag when debug is false.
        handleDebugable(GDebugFlag.class);
        listenRemoteLogRequest(application.getApplicationContext());
        initToast(application);
    }

    /**
     * getFields returns only public fields of c, and each is read and written as a static boolean.
     * A flag stays true only if it and debug are both true. The first field that is not a static
     * boolean throws; the exception is caught here and ends the loop.
     */
    public static void handleDebugable(Class c) {
        Field[] fields = c.getFields();
        try {
            for (Field f :
                    fields) {
                f.setAccessible(true);
                f.setBoolean(null, f.getBoolean(null) && GDebugFlag.debug);
            }
        } catch (Exception e) {
            Log.wtf("GDebug", "GDebug need repair");
        }
    }

    /**
     * Changes only tags that Logg builds later with prefix_tag; the one-argument default tag never
     * gets the prefix.
     */
    public static void enableGDebugTAG(boolean add) {
        Logg.prefix_tag = add ? "GDebug:" : "";
        GDebugFlag.enable_gdebug_tag = add;
    }

    public static synchronized void showToast(Object object) {
        // Runs before any flag check, on the caller's thread, so the callback gets every message
        // even when debug or toasts are off.
        if (callback!=null){
            callback.onResult(""+object);
        }

        if (!GDebugFlag.debug) {
            return;
        }
        if (!GDebugFlag.enable_toast) {
            return;
        }
        // Both stay null until initToast has run with enable_toast true.
        if (toast == null || toastHandler == null) {
            return;
        }
        // Posting to the main-looper Handler lets showToast be called from any thread, while the
        // Toast itself is shown on the main thread.
        Message message = Message.obtain();
        message.obj = object;
        toastHandler.sendMessage(message);
    }

    public static void setCallback(Callback callback){
        GDebug.callback=callback;
    }

    /**
     * Disabling only flips the flag and keeps the toast and handler; showToast then stops at the
     * enable_toast check.
     */
    public static synchronized void enableToast(boolean enable, Context context) {
        GDebugFlag.enable_toast = enable;
        if (enable) {
            initToast(context);
        }
    }

    private static void listenRemoteLogRequest(Context context) {
        RemoteLogSwitchReceiver.register(context.getApplicationContext());
    }

    public static void openRemoteLogOutputService(Context context) {
        Intent intent = new Intent(Constant.REQUEST_BROADCAST_ACTION);
        intent.putExtra(Constant.REQUEST_LOG_SWITCH, true);
        context.sendBroadcast(intent);
    }

    public static void closeRemoteLogOutputService(Context context) {
        Intent intent = new Intent(Constant.REQUEST_BROADCAST_ACTION);
        intent.putExtra(Constant.REQUEST_LOG_SWITCH, false);
        context.sendBroadcast(intent);
    }

    private static void initToast(Context context) {
        // Makes two Toasts only to capture two separate default views. The field ends up holding
        // the second Toast, which is reused for every message.
        if (GDebugFlag.enable_toast) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
            toastViews[0] = toast.getView();
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
            toastViews[1] = toast.getView();
            toastHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // alternate between the two prepared toast views
                    toast.setView(toastViews[toastCount]);
                    // Cycles 0, 1, 0, and so on; it is only touched inside handleMessage on the
                    // main thread.
                    toastCount = (toastCount + 1) % toastViews.length;
                    toast.setText("" + msg.obj);
                    toast.show();
                }
            };
        }
    }

    public static boolean isDebug() {
        return GDebugFlag.debug;
    }
}
