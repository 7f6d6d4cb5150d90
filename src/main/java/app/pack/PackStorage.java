package app.pack;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each completed pack's mode and completion time in the app's preferences.
 */
public final class PackStorage {
    public final SharedPreferences preferences;

    public PackStorage(Context context) {
        this.preferences = context.getSharedPreferences("asset_packs", Context.MODE_PRIVATE);
    }

    public final void markPackComplete(String name, int mode, long time) {
        this.preferences.edit().putInt(name + ".mode", mode).putLong(name + ".time", time).apply();
    }
}
