/*
 * create returns, as a plain Object for InstanceProvider callers to cast, the single Context that
 * was passed to the constructor.
 */
package app.pack;

import android.content.Context;

import inject.InstanceProvider;

/**
 * Provides the same Context on every call.
 */
public final class ContextProvider implements InstanceProvider {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public final Object create() {
        return getContext();
    }
}
