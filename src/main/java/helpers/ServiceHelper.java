package helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.callbacks.VpnCallback;
import com.dorrolin.app.MainActivity;
import com.dorrolin.app.models.response.ServerResponse;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import controllers.VpnController;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

/**
 * The services' plumbing: the stunnel process of StunnelIntentService with the server and config
 * it runs with, the OpenVPN states as MainActivity's "connectionState" broadcasts, and the state
 * of the stunnel service for its screens.
 */
public final class ServiceHelper {
    public Process process;

    private static boolean listenersRegistered;

    /** Ends the stunnel process, and one left by an earlier run that only the pid file names. */
    public final void stop(Context context) {
        try {
            if (process != null) {
                process.destroy();
                process.waitFor();
                process = null;
            }
            File pidFile = new File(context.getFilesDir(), "pid");
            if (pidFile.exists()) {
                String pid = new String(Files.readAllBytes(pidFile.toPath())).trim();
                Runtime.getRuntime().exec(new String[]{"kill", pid}).waitFor();
                pidFile.delete();
            }
        } catch (IOException e) {
            // nothing left to stop
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The working directory the command runs in. */
    public static void prepareFiles(Context context) {
        context.getFilesDir().mkdirs();
    }

    /** Writes config.conf for the server setServer stored. */
    public static void prepareConfig(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String config = "pid = " + new File(context.getFilesDir(), "pid").getPath() + "\n"
                + "foreground = yes\n"
                + "[vpn]\n"
                + "client = yes\n"
                + "accept = 127.0.0.1:" + preferences.getString("accept_port", "") + "\n"
                + "connect = " + preferences.getString("connect_address", "") + ":"
                + preferences.getString("connect_port", "") + "\n"
                + "sni = " + preferences.getString("sni", "") + "\n";
        try (Writer writer = new FileWriter(new File(context.getFilesDir(), "config.conf"))) {
            writer.write(config);
        } catch (IOException e) {
            StunnelIntentService.statusMessage.postValue(e.toString());
        }
    }

    /** Stores the server the stunnel service connects to. */
    public static void setServer(Context context, ServerResponse.Data.Items server) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("connect_address", server.getConnect_address())
                .putString("connect_port", server.getConnect_port())
                .putString("accept_port", server.getAccept_port())
                .putString("sni", server.getSni())
                .apply();
    }

    /** Sends each OpenVPN state and byte count to MainActivity's statusReceiver. */
    public static void registerListeners(MainActivity activity) {
        if (listenersRegistered) {
            return;
        }
        listenersRegistered = true;
        final Context context = activity.getApplicationContext();
        VpnStatus.addStatusListener(new VpnStatus.StatusListener() {
            @Override
            public void onStatus(String state, long duration, long byteIn, long byteOut) {
                Intent intent = new Intent("connectionState");
                intent.putExtra("state", state);
                intent.putExtra("duration", String.format("%02d:%02d:%02d",
                        duration / 3600, duration / 60 % 60, duration % 60));
                intent.putExtra("byteIn", Formatter.formatShortFileSize(context, byteIn));
                intent.putExtra("byteOut", Formatter.formatShortFileSize(context, byteOut));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /** The controller that starts and stops the saved OpenVPN profile for MainActivity. */
    public static void initialize(MainActivity activity) {
        activity.vpnCallback = new VpnController(activity, new VpnCallback(activity, 0));
    }

    /** Asks a running stunnel service to post its state again. */
    public static void requestServiceState(com.dorrolin.app.sslsocks.gui.main.MainActivity activity) {
        StunnelIntentService.sendResumeBroadcast(activity);
    }

    /** Sets the running flag from the stunnel pid file. */
    public static void updateServiceState(com.dorrolin.app.sslsocks.gui.main.MainActivity activity) {
        StunnelIntentService.refreshState(activity);
    }
}
