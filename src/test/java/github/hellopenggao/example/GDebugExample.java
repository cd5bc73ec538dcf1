/*
 * Runs GDebug end to end under Robolectric. It marks the application debuggable and routes binds
 * to the viewer's component to a LogReceiveService binder. The app then sets up GDebug with toasts
 * and a callback, opens remote output, logs four lines and closes it. The main looper is idled
 * after each step so that posted work such as the service start, the bind and message delivery
 * actually runs. Last, it prints each LogPacket the viewer kept.
 */
package github.hellopenggao.example;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import github.hellopenggao.gdebug.LogReceiveService;
import github.hellopenggao.gdebug_core.Callback;
import github.hellopenggao.gdebug_core.GDebug;
import github.hellopenggao.gdebug_core.LogOutputService;
import github.hellopenggao.gdebug_core.LogPacket;
import github.hellopenggao.gdebug_core.Logg;

import static org.robolectric.Shadows.shadowOf;

/**
 * The library's example: a debug build of an app, with the viewer app's stand-in in place.
 * Run it with: mvn -B test -Dtest=GDebugExample
 */
@RunWith(RobolectricTestRunner.class)
public class GDebugExample {

    @Test
    public void run() {
        // the host's part: a debuggable app, and the viewer's service at its component
        Application application = RuntimeEnvironment.getApplication();
        // The flag must be set before GDebug.init, because init in a non-debuggable app turns
        // logging off (see GDebugTest).
        application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LogReceiveService viewer = Robolectric.buildService(LogReceiveService.class).create().get();
        // Any bind to this component now gets the viewer's Messenger binder, so LogOutputService
        // reaches the viewer inside this process.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(
                "github.hellopenggao.gdebug", "github.hellopenggao.gdebug.LogReceiveService"), viewer.onBind(null));
        shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device

        // the app's part
        GDebug.init(application);
        GDebug.enableToast(true, application);
        GDebug.setCallback(new Callback() {
            @Override
            public void onResult(String message) {
                System.out.println("callback: " + message);
            }
        });
        GDebug.openRemoteLogOutputService(application);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening remote output only records a start Intent, so the service is built from that
        // Intent and driven through create and onStartCommand here.
        ServiceController<LogOutputService> service = Robolectric.buildService(LogOutputService.class,
                shadowOf(application).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Logg.d("Example", "hello");
        Logg.i("Example", "user/age", "ann", 30);
        Logg.iii("Example", 6, "name/score", "ann", 97);
        Logg.ww("Example", "with its place");
        shadowOf(Looper.getMainLooper()).idle();

        GDebug.closeRemoteLogOutputService(application);
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        // received fills on the main looper as the viewer's handler takes each message, so it is
        // read only after the idles above.
        for (LogPacket packet : viewer.received) {
            System.out.println("viewer received: " + packet);
        }
    }
}
