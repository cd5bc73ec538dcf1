package github.hellopenggao.gdebug;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import github.hellopenggao.gdebug_core.LogPacket;

/**
 * Stand-in for the viewer app's LogReceiveService, which is outside this project:
 * it takes the LogPacket out of each message that LogOutputService sends, shows the line
 * in Android's log at its level and keeps what it received.
 */
public class LogReceiveService extends Service {

    public final List<LogPacket> received = new ArrayList<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            data.setClassLoader(LogPacket.class.getClassLoader());
            LogPacket logPacket = data.getParcelable("GDebug");
            Log.println(Log.VERBOSE + "vdiwe".indexOf(logPacket.getLogLevel()), logPacket.getLogTag(), logPacket.getLogContent());
            received.add(logPacket);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
