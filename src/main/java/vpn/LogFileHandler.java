package vpn;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the VPN log on its own thread: message 102 names the directory (the log file is opened
 * there), message 103 carries a line to append.
 */
public final class LogFileHandler extends Handler {
    public Writer logFile;

    public LogFileHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what == 102) {
                logFile = new FileWriter(new File((File) msg.obj, "vpnlog.txt"), true);
            } else if (msg.what == 103 && logFile != null) {
                logFile.write(msg.obj + "\n");
                logFile.flush();
            }
        } catch (IOException e) {
            Log.e("LogFileHandler", "log write failed", e);
        }
    }
}
