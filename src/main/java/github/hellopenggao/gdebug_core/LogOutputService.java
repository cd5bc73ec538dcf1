/*
 * Started service that binds, by explicit component, to LogReceiveService in the
 * github.hellopenggao.gdebug package. Once connected, it keeps a Messenger to that service in a
 * static field. Logg calls the static sendMessage, which wraps level, tag and content in a
 * LogPacket, adds this app's label and the current time, and sends it through that Messenger.
 * Lines logged before the connection exists or after it ends are dropped. RemoteLogSwitchReceiver
 * starts and stops this service.
 */
package github.hellopenggao.gdebug_core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class LogOutputService extends Service {

    private static Messenger messenger;
    private static String appName;
    private ServiceConnection serviceConnection;

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Refreshed on each start and read by every later sendMessage.
        appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // The connection is built once and reused, but bindService below runs again on every start
        // command.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    messenger = new Messenger(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    unbindService(this);
                    serviceConnection = null;
                    messenger = null;
                    // Uses the startId captured from the start that created this connection.
                    stopSelf(startId);
                }
            };
        }

        bindService(new Intent()
                .setComponent(new ComponentName("github.hellopenggao.gdebug", "github.hellopenggao.gdebug.LogReceiveService"))
                , serviceConnection
                , BIND_AUTO_CREATE);
        // START_NOT_STICKY: the system does not restart the service after killing the process, so
        // a new switch-on broadcast is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // With messenger cleared, sendMessage drops every later message.
        messenger = null;
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Expects at least three strings, in the order level, tag, content, as Logg passes them.
     */
    public static void sendMessage(String... messages) {
        if (!GDebugFlag.debug) {
            return;
        }


        if (messenger == null) {
            return;
        }

        LogPacket logPacket = new LogPacket(appName, System.currentTimeMillis(), messages[0], messages[1], messages[2]);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // The receiving side reads the packet under the key "GDebug".
        bundle.putParcelable("GDebug", logPacket);
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            // A failed send is printed and that message is lost; there is no retry.
            e.printStackTrace();
        }
    }
}
