/*
 * Runs as a foreground service that opens an SSH tunnel and keeps checking it. onStartCommand
 * reads the host, port and remote target from the intent extras and posts the foreground
 * notification. executeSSHCommand then copies those values, plus a user and a password, into the
 * static SshSessionState fields that SshConnectTask reads on its own thread, and schedules a
 * ReconnectTask against this service. onDestroy cancels that timer and closes the shared session.
 */
package com.dorrolin.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jcraft.jsch.JSchException;
import com.dorrolin.app.MainActivity;
import com.dorrolin.app.Secrets;

import androidx.core.app.NotificationCompat;

import java.util.Timer;

import reconnect.ReconnectTask;
import ssh.SshSessionState;

public class SSHManagerService extends Service {

    public String host;
    public String port;
    public String remoteIp;
    public String remotePort;
    /**
     * Replaced on each start command and cancelled in onDestroy, so at most one schedule per
     * instance is active.
     */
    public Timer timer;

    public int reconnectCount = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("SSH", "SERVICE DESTROYED");
        if (timer != null) {
            timer.cancel();
        }
        //This section disconnects from SSH server and removes the local portforward key.
        try {
            if (SshSessionState.session != null) {
                if (SshSessionState.session.getPortForwardingL().length > 0) {
                    SshSessionState.session.delPortForwardingL("127.0.0.1", 1194);
                }
                SshSessionState.session.disconnect();
            }
        } catch (JSchException e) {
            e.printStackTrace();
        }
        SshSessionState.jsch = null;
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        String input = intent.getStringExtra("inputExtra");
        host = intent.getStringExtra("host");
        port = intent.getStringExtra("port");
        remoteIp = intent.getStringExtra("remoteIP");
        remotePort = intent.getStringExtra("remotePort");

        // Channels exist only from Android O; re-creating one with the same id leaves a single
        // channel, so repeating this on every start command is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "ForegroundServiceChannel",
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent;
        // Android S and later require an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is passed there and no flags before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }

        NotificationCompat.Builder notifier = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        notifier.setContentTitle("UniteVPN");
        notifier.setContentText(input);
        notifier.setContentIntent(pendingIntent);
        Notification notification = notifier.build();

        // The id must be non-zero; calling this promptly keeps a service launched through
        // startForegroundService from being stopped by the system.
        startForeground(1, notification);

        Log.d("SSH", "ON START COMMAND SERVICE");
        executeSSHCommand(host, port, remoteIp, remotePort);
        // The system will not recreate the service after killing it, so the tunnel comes back only
        // with a new start command.
        return START_NOT_STICKY;
    }

    private void executeSSHCommand(String host, String port, String remoteIp, String remotePort) {
        String user = "tunnel";
        String password = new Secrets().gethubJKSZn(getApplicationContext().getPackageName());

        // Written before connectSsh because the task reads only these static fields, never this
        // service's own fields.
        SshSessionState.host = host;
        SshSessionState.user = user;
        SshSessionState.port = port;
        SshSessionState.password = password;
        SshSessionState.remoteIp = remoteIp;
        SshSessionState.remotePort = remotePort;

        //Start SSH Connection
        connectSsh();

        //Used for Check server status
        Log.d("SSH","startTryingToReconnect");
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first check runs after 5000 ms, then every 20000 ms; the cancel above keeps a
        // repeated start command from leaving two timers running.
        timer.schedule(new ReconnectTask(this), 5000, 20000);
    }

    public final void connectSsh(){
        Log.d("SSH", "executeSSHCommand Runned");
        // A new thread per call keeps JSch's blocking connect off the main thread, where
        // onStartCommand runs and network I/O is refused.
        Thread connect = new Thread(new SshConnectTask());
        connect.start();
    }

}
