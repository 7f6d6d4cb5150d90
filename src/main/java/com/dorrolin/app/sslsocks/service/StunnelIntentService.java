/*
 * Runs a native stunnel binary as a foreground service and publishes its state through static
 * LiveData. start sends the STARTNOVPN action. onHandleIntent then shows an ongoing notification
 * with a Stop action, stops any leftover process, prepares files and config, and execs the binary.
 * Two reader threads drain its output while the worker thread blocks until it exits. When the
 * service is destroyed, onDestroy stops the process through the shared ServiceHelper, removes the
 * notification and posts FALSE.
 */
package com.dorrolin.app.sslsocks.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.stunnel.ProcessOutputReader;
import helpers.ServiceHelper;

import com.dorrolin.app.R;
import com.dorrolin.app.sslsocks.gui.main.MainActivity;

import okio.BufferedSource;
import okio.Okio;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class StunnelIntentService extends IntentService {
    /**
     * Set with postValue because it is written from worker threads, and setValue is only allowed
     * on the main thread. It reads TRUE while a start is being handled and FALSE after onDestroy.
     */
    public static final MutableLiveData<Boolean> runningFlag = new MutableLiveData<>();
    /**
     * Raw-typed alias assigned in the static block, so both names refer to the same object.
     */
    public static final MutableLiveData runningFlagView;
    public static final MutableLiveData<String> statusMessage = new MutableLiveData<>();
    public static final MutableLiveData statusMessageView;
    public String output = "";
    public final ServiceHelper processManager = new ServiceHelper();

    static {
        runningFlagView = runningFlag;
        statusMessageView = statusMessage;
    }

    public StunnelIntentService() {
        super("StunnelIntentService");
    }

    public static void sendResumeBroadcast(Context context) {
        Intent localIntent =
                new Intent("com.dorrolin.app.sslsocks.service.action.RESUMEACTIVITY");
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }

    /**
     * Sets the running flag from the pid file a running stunnel keeps.
     */
    public static void refreshState(Context context) {
        // Tests the same files-directory pid path that onHandleIntent checks before launching, so
        // a process still alive from an earlier start also counts as running.
        runningFlag.postValue(new File(context.getFilesDir(), "pid").exists());
    }

    public static void start(Context context) {
        try {
            Intent localIntent = new Intent(context, StunnelIntentService.class);
            localIntent.setAction("com.dorrolin.app.sslsocks.service.action.STARTNOVPN");
            // From API 26 a service started this way must call startForeground soon after, which
            // onHandleIntent does with id 1. Any exception thrown while starting is swallowed, so
            // the caller gets no sign of failure.
            if (Build.VERSION.SDK_INT >= 26)
                context.startForegroundService(localIntent);
            else
                context.startService(localIntent);
        } catch (Exception localException) { }
    }

    @Override
    public final void onDestroy() {
        // The notification id 1 cancelled next is the same one passed to startForeground.
        processManager.stop(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");

        if (notificationManager != null)
            notificationManager.cancel(1);

        runningFlag.postValue(Boolean.FALSE);

        super.onDestroy();
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Any other action, or a null intent, is ignored, and the service finishes without
            // launching anything.
            if ("com.dorrolin.app.sslsocks.service.action.STARTNOVPN".equals(action)) {
                runningFlag.postValue(Boolean.TRUE);
                NotificationCompat.Builder foregroundNotifier = new NotificationCompat.Builder(this, "NOTIFY_CHANNEL_1");
                foregroundNotifier.setCategory("service");
                foregroundNotifier.setPriority(0);
                foregroundNotifier.setOngoing(true);
                Intent intentActivity = new Intent(this, MainActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(new ComponentName(this, MainActivity.class));
                stackBuilder.addNextIntent(intentActivity);
                PendingIntent pendingIntent;
                int version = Build.VERSION.SDK_INT;
                // API 31 requires an explicit mutability flag on every PendingIntent, so immutable
                // is used there, while older versions update an existing matching intent.
                if (version >= 31)
                    pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                else
                    pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                foregroundNotifier.setContentIntent(pendingIntent);
                // The Stop button sends an explicit broadcast to ServiceStopReceiver, which stops
                // this service.
                Intent intentReceiver = new Intent(this, ServiceStopReceiver.class);
                intentReceiver.setAction("com.dorrolin.app.sslsocks.service.action.STOP");
                PendingIntent stopPendingIntent;
                if (version >= 31)
                    stopPendingIntent = PendingIntent.getBroadcast(this, 1, intentReceiver,
                            PendingIntent.FLAG_IMMUTABLE);
                else
                    stopPendingIntent = PendingIntent.getBroadcast(this, 1, intentReceiver,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                foregroundNotifier.addAction(R.drawable.ic_stop, "Stop", stopPendingIntent);
                Notification notification = foregroundNotifier.build();
                startForeground(1, notification);
                ServiceHelper helper = processManager;
                Objects.requireNonNull(helper);
                File file = new File(getFilesDir().getPath() + '/' + "pid");
                // Stop a process left over from an earlier start
                if (helper.process != null || file.exists()) {
                    helper.stop(this);
                }
                // Both helpers run before exec because the command names config.conf as a relative
                // path, which resolves against the files directory passed below as the working
                // directory.
                ServiceHelper.prepareFiles(this);
                ServiceHelper.prepareConfig(this);
                output = "";
                statusMessage.postValue("");
                try {
                    // An empty, non-null environment array starts the child with no environment
                    // variables instead of inheriting this process's.
                    String[] environ = new String[0];
                    File binDir = new File(getFilesDir().getPath());
                    Runtime runtime = Runtime.getRuntime();
                    StringBuilder sb = new StringBuilder();
                    String nativeLibraryDir = null;
                    try {
                        // If the lookup fails, nativeLibraryDir stays null and the command starts with
                        // "null/". Exec then throws IOException, which is logged below.
                        nativeLibraryDir = getPackageManager().getApplicationInfo("com.dorrolin.app",
                                0).nativeLibraryDir;
                    } catch (PackageManager.NameNotFoundException e) {
                        // ignore
                    }
                    // Runtime.exec(String) splits this on whitespace, giving the program path such
                    // as <libdir>/libstunnel.so and the single argument config.conf.
                    String exec = sb.append(nativeLibraryDir).append('/')
                            .append("libstunnel.so").append(' ')
                            .append("config.conf").toString();
                    helper.process = runtime.exec(exec, environ, binDir);
                    // Each stream gets its own reader thread, so the child does not stall on a
                    // full pipe while this thread waits.
                    BufferedSource stderrSource = Okio.buffer(Okio.source(helper.process.getErrorStream()));
                    ProcessOutputReader stderrReader = new ProcessOutputReader(stderrSource, this);
                    stderrReader.start();
                    BufferedSource stdoutSource = Okio.buffer(Okio.source(helper.process.getInputStream()));
                    ProcessOutputReader stdoutReader = new ProcessOutputReader(stdoutSource, this);
                    stdoutReader.start();
                    // Blocks the IntentService worker until stunnel exits. Only then does
                    // onHandleIntent return, after which the service stops itself and onDestroy
                    // posts FALSE.
                    helper.process.waitFor();
                } catch (IOException e) {
                    Log.e("b", "failure", e);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the worker's interruption is not lost.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
