package logging;

import android.util.Log;

/**
 * Writes messages to the log under a fixed tag.
 */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public final void e(String message) {
        Log.e(this.tag, message);
    }
}
