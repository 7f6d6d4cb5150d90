/*
 * Reads and writes the default SharedPreferences by looking at the runtime type of the value, so
 * callers pass a default or a value of the type they want. Doubles have no native storage, so both
 * methods keep them as long bit patterns under the same key, and values must be written and read
 * as Double to round-trip.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class PrefsHelper {

    // 1. Get preference
    public static Object getPref(Context context, String key, Object defaultValue) {
        // The reference is read at once while the context is still held, so get returns null only
        // when the context passed in is null.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        if (contextRef.get() == null) return defaultValue;
        Object value = defaultValue;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
        try {
            if (defaultValue instanceof String) {
                // Reading a key with a different stored type throws ClassCastException, which the
                // catch turns into a log entry and a return of the default.
                value = settings.getString(key, defaultValue.toString());
            } else if (defaultValue instanceof Integer) {
                value = settings.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                value = settings.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = settings.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = settings.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Double) {
                // The default is turned into its bit pattern so that a missing key gives back the
                // same double; for example, 1.5 round-trips as 1.5.
                Long tmp = settings.getLong(key, Double.doubleToLongBits((Double) defaultValue));
                value = Double.longBitsToDouble(tmp);
            }
        }
        catch (Exception ex)
        {
            Log.e("Execption",ex.getMessage());
        }
        return value;
    }

    // 2. Update preference
    public static void putPref(Context context, String key, Object value) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        if (contextRef.get() == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Double) {
            // For any value other than NaN the raw bits match the doubleToLongBits form that
            // getPref uses, so putPref(k, 2.5) followed by getPref(k, 0.0) returns 2.5.
            editor.putLong(
                    key, Double.doubleToRawLongBits(((Double) value).doubleValue()));
        }
        // apply commits the change in memory right away and writes it to disk in the background.
        editor.apply();
    }
}
