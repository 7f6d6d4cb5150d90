/*
 * Reads the app's versionCode from the PackageManager once and caches it in a field.
 */
package app.pack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import logging.Logger;

/**
 * Caches the app's version code.
 */
public final class AppVersionCache {
  public static final Logger LOG = new Logger("PackageStateCache");
  public final Context context;
  /**
   * -1 means the value has not been read yet.
   */
  public int versionCode = -1;

  public AppVersionCache(Context context) {
    this.context = context;
  }

  /** Returns the current versionCode of the app. */
  public final synchronized int getVersionCode() {
    // A failed lookup leaves the value at -1, so the next call tries again and callers may receive
    // -1.
    if (versionCode == -1) {
      try {
        PackageInfo packageInfo =
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionCode = packageInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        LOG.e("The current version of the app could not be retrieved");
      }
    }
    return versionCode;
  }
}
