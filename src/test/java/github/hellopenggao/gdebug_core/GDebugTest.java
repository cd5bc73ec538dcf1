/*
 * Checks GDebug's switches and Logg's output under Robolectric, reading log lines through
 * ShadowLog and toasts through ShadowToast. Before each test, reset puts the static flags back and
 * setUp marks the application debuggable, so every test starts from the same state. The tests
 * cover init in debug and release builds, handleDebugable on an app's own flag class, the tag
 * prefix, toasts, the callback, remote output to LogReceiveService and a LogPacket round trip
 * through a Parcel.
 */
package github.hellopenggao.gdebug_core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import github.hellopenggao.gdebug.LogReceiveService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GDebugTest {

    /**
     * Holds an app-side public static boolean that handleDebugable is expected to clear once
     * GDebugFlag.debug is false.
     */
    public static class MyFlags {
        public static boolean verbose = true;
    }

    private Application app;

    /** Puts the library's static flags back to their start values. */
    static void reset() {
        GDebugFlag.debug = true;
        GDebugFlag.enable_android_log = true;
        GDebugFlag.enable_toast = false;
        GDebugFlag.enable_gdebug_tag = false;
        Logg.prefix_tag = "";
        // Clearing the callback keeps a listener set by an earlier test from collecting this
        // test's lines.
        GDebug.setCallback(null);
    }

    /**
     * Returns the newest message logged under the tag, or null when there is none, so a test can
     * assert that nothing was logged.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Before
    public void setUp() {
        reset();
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void initKeepsLoggingInDebugBuild() {
        GDebug.init(app);
        assertTrue(GDebug.isDebug());
        Logg.d("T", "x");
        assertEquals("x", lastLog("T"));
    }

    @Test
    public void initTurnsEverythingOffInReleaseBuild() {
        // Clearing the bit makes init treat the app as a release build. Toast and tag flags are
        // set to true first to show that init turns them off as well.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        GDebugFlag.enable_toast = true;
        GDebugFlag.enable_gdebug_tag = true;
        GDebug.init(app);
        assertFalse(GDebug.isDebug());
        assertFalse(GDebugFlag.enable_android_log || GDebugFlag.enable_toast || GDebugFlag.enable_gdebug_tag);
        Logg.d("T", "x");
        assertNull(lastLog("T"));
    }

    @Test
    public void handleDebugableTurnsAppFlagsOffUnlessDebug() {
        MyFlags.verbose = true;
        // debug is still true from reset, so verbose must stay true. It is cleared only after
        // debug is set to false.
        GDebug.handleDebugable(MyFlags.class);
        assertTrue(MyFlags.verbose);
        GDebugFlag.debug = false;
        GDebug.handleDebugable(MyFlags.class);
        assertFalse(MyFlags.verbose);
    }

    @Test
    public void tagPrefixGoesOnAndOff() {
        GDebug.enableGDebugTAG(true);
        Logg.d("T", "on");
        Logg.d("one");
        // With the prefix on, a tag becomes "GDebug:" plus the tag, and the one-argument form logs
        // under "GDebug" alone.
        assertEquals("on", lastLog("GDebug:T"));
        assertEquals("one", lastLog("GDebug"));
        GDebug.enableGDebugTAG(false);
        Logg.d("T", "off");
        assertEquals("off", lastLog("T"));
    }

    @Test
    public void toastShowsEachLineWhileOn() {
        GDebug.enableToast(true, app);
        Logg.i("T", "x");
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is tag, colon and message, so "T" and "x" give "T:x". A count of 1 after
        // disabling shows that "y" made no toast.
        assertEquals("T:x", ShadowToast.getTextOfLatestToast());
        GDebug.enableToast(false, app);
        Logg.i("T", "y");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void callbackGetsLogLinesAndShowToast() {
        final List<String> got = new ArrayList<>();
        GDebug.setCallback(new Callback() {
            @Override
            public void onResult(String message) {
                got.add(message);
            }
        });
        Logg.w("T", "x");
        GDebug.showToast("hello");
        // The callback sees log lines as "tag:message" and showToast text unchanged, in call
        // order.
        assertEquals("[T:x, hello]", got.toString());
    }

    @Test
    public void remoteSwitchStartsOutputToViewerAndStopsIt() {
        LogReceiveService viewer = Robolectric.buildService(LogReceiveService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                "github.hellopenggao.gdebug", "github.hellopenggao.gdebug.LogReceiveService"), viewer.onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        // Android logging is off before init, so the check after opening shows that opening turns
        // both debug and Android logging on.
        GDebugFlag.enable_android_log = false;
        GDebug.init(app);

        GDebug.openRemoteLogOutputService(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GDebugFlag.debug && GDebugFlag.enable_android_log);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LogOutputService.class.getName(), started.getComponent().getClassName());
        // The service is built from the started Intent, as on a device, and then binds to the
        // viewer set up above.
        ServiceController<LogOutputService> service = Robolectric.buildService(LogOutputService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Logg.e("T", "x");
        shadowOf(Looper.getMainLooper()).idle();
        LogPacket packet = viewer.received.get(0);
        // The first packet the viewer kept is this error line, with level "e", tag "T" and content
        // "x".
        assertEquals("e,T,x", packet.getLogLevel() + "," + packet.getLogTag() + "," + packet.getLogContent());

        GDebug.closeRemoteLogOutputService(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Closing turns both flags off and issues a stop for LogOutputService.
        assertFalse(GDebugFlag.debug || GDebugFlag.enable_android_log);
        assertEquals(LogOutputService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void logPacketCrossesParcel() {
        Parcel parcel = Parcel.obtain();
        // The fields are given in order (app, 42L, level, tag, content), and toString joins them
        // with commas, e.g. "app,42,d,T,x".
        new LogPacket("app", 42L, "d", "T", "x").writeToParcel(parcel, 0);
        // Rewinding to 0 is needed because createFromParcel reads from the current position, which
        // writing left at the end.
        parcel.setDataPosition(0);
        assertEquals("app,42,d,T,x", LogPacket.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();
    }
}
