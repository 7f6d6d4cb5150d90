// Stand-in for the OpenVPN core library's status holder (de.blinkt.openvpn, not served): it keeps the
// context and the log writer thread the app hands it, and passes the states, byte counts and log
// lines of the stand-in OpenVPNService on to the listeners and the log handler.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public static Context context;
    public static HandlerThread logThread;
    public static Handler logHandler;

    private static final CopyOnWriteArrayList<StatusListener> listeners = new CopyOnWriteArrayList<>();

    /** Told of each new state (byte counts then unchanged) and of each change of the byte counts (state null). */
    public interface StatusListener {
        void onStatus(String state, long duration, long byteIn, long byteOut);
    }

    public static void addStatusListener(StatusListener listener) {
        listeners.add(listener);
    }

    static void updateStatus(String state, long duration, long byteIn, long byteOut) {
        if (state != null) {
            OpenVPNService.lastState = state;
            logInfo("state " + state);
        }
        for (StatusListener listener : listeners) {
            listener.onStatus(state, duration, byteIn, byteOut);
        }
    }

    /** Message 103 of the log handler writes the line to the log. */
    static void logInfo(String line) {
        Handler handler = logHandler;
        if (handler != null) {
            handler.obtainMessage(103, System.currentTimeMillis() + " " + line).sendToTarget();
        }
    }
}
