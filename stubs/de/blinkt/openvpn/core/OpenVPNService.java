// Stand-in for the OpenVPN core library's service (de.blinkt.openvpn, not served; no VPN device can be
// had here). It reads the profile it is given ("remote host [port]"), opens a TCP connection to that
// remote, sends the client's first OpenVPN packet and counts the bytes that really pass: WAIT while
// it waits for the server's answer, CONNECTED once bytes come back, the byte counts again every 2
// seconds while connected, RECONNECTING when a dropped connection is retried (autoconnect Y),
// DISCONNECTED when the service stops.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class OpenVPNService extends Service implements Runnable {
    /** The last state reported. */
    public static String lastState = "";
    /** Autoconnect: reconnect a dropped connection. */
    public static boolean autoConnect = true;

    private String host;
    private int port;
    private Thread thread;
    private volatile Socket socket;
    private volatile boolean stopped;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopConnection();
        host = null;
        port = 1194;
        for (String line : intent.getStringExtra("profile").split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (host == null && words[0].equals("remote") && words.length > 1) {
                host = words[1];
                if (words.length > 2) {
                    port = Integer.parseInt(words[2]);
                }
            }
        }
        stopped = false;
        thread = new Thread(this, "OpenVPN");
        thread.start();
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        long byteIn = 0;
        long byteOut = 0;
        while (!stopped) {
            VpnStatus.updateStatus("WAIT", 0, byteIn, byteOut);
            long connectedAt = 0;
            try (Socket connection = new Socket()) {
                socket = connection;
                connection.connect(new InetSocketAddress(host, port), 10000);
                // P_CONTROL_HARD_RESET_CLIENT_V2 with a session id, no acks, packet id 0, framed by its
                // length as OpenVPN does over TCP
                byte[] reset = new byte[16];
                reset[1] = 14;
                reset[2] = 7 << 3;
                long session = System.nanoTime();
                for (int i = 0; i < 8; i++) {
                    reset[3 + i] = (byte) (session >> (8 * i));
                }
                OutputStream out = connection.getOutputStream();
                out.write(reset);
                out.flush();
                byteOut += reset.length;
                VpnStatus.updateStatus(null, 0, byteIn, byteOut);
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                connection.setSoTimeout(2000);
                while (true) {
                    try {
                        int read = in.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        byteIn += read;
                        if (connectedAt == 0) {
                            connectedAt = SystemClock.elapsedRealtime();
                            VpnStatus.updateStatus("CONNECTED", 0, byteIn, byteOut);
                        }
                    } catch (SocketTimeoutException e) {
                        // nothing arrived for 2 seconds: while connected, the counts are reported all the same
                        if (connectedAt == 0) {
                            continue;
                        }
                    }
                    VpnStatus.updateStatus(null, (SystemClock.elapsedRealtime() - connectedAt) / 1000, byteIn, byteOut);
                }
            } catch (IOException | IllegalArgumentException e) {
                VpnStatus.logInfo("connection to " + host + ":" + port + " failed: " + e);
            }
            if (stopped || !autoConnect) {
                break;
            }
            VpnStatus.updateStatus("RECONNECTING", 0, byteIn, byteOut);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (!stopped) {
            VpnStatus.updateStatus("DISCONNECTED", 0, byteIn, byteOut);
        }
    }

    private void stopConnection() {
        stopped = true;
        Socket connection = socket;
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                // already closed
            }
        }
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onDestroy() {
        stopConnection();
        VpnStatus.updateStatus("DISCONNECTED", 0, 0, 0);
        super.onDestroy();
    }
}
