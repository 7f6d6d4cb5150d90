/*
 * Merges the binary's stderr into its stdout and reads that output through an Okio buffer until it
 * finds the version line, hits an interrupt or reaches end of stream, then destroys the process.
 * postValue is used so the result can be posted from a worker thread.
 */
package stunnel;

import android.util.Log;

import com.dorrolin.app.sslsocks.gui.AdvancedSettingsActivity;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * Runs "libstunnel.so -version" and posts the version line it prints (for example
 * "stunnel 5.68 on x86_64-pc-linux-gnu platform") to the activity's version LiveData.
 */
public final class StunnelVersionTask implements Runnable {

    public final AdvancedSettingsActivity activity;

    public StunnelVersionTask(AdvancedSettingsActivity advancedSettingsActivity) {
        this.activity = advancedSettingsActivity;
    }

    @Override
    public final void run() {
        String binary = activity.getApplicationInfo().nativeLibraryDir + '/' + "libstunnel.so";
        Process process = null;
        try {
            // stunnel prints its version on stderr
            process = new ProcessBuilder(binary, "-version").redirectErrorStream(true).start();
            try (BufferedSource source = Okio.buffer(Okio.source(process.getInputStream()))) {
                String line;
                // The interrupt check lets a cancelled task stop reading. A null line means the
                // process closed its output without a version line, and then nothing is posted.
                while ((line = source.readUtf8Line()) != null && !Thread.currentThread().isInterrupted()) {
                    if (line.startsWith("stunnel ")) {
                        activity.mutableVersion.postValue(line);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("StunnelVersionTask", "failure", e);
        } finally {
            if (process != null) {
                // Runs whether or not the version was found, so a process still writing output is
                // not left running.
                process.destroy();
            }
        }
    }
}
