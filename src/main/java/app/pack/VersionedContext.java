package app.pack;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A Context together with the cache of the app's version code.
 */
public final class VersionedContext extends ContextWrapper {
    public final AppVersionCache versionCache;

    public VersionedContext(Context context, AppVersionCache versionCache) {
        super(context);
        this.versionCache = versionCache;
    }
}
