/*
 * Builds a VersionedContext from a Context taken from one provider and an AppVersionCache taken
 * from another.
 */
package app.pack;

import android.content.Context;

import inject.InstanceProvider;

public final class VersionCacheFactory implements InstanceProvider {
    public final InstanceProvider contextProvider;
    public final InstanceProvider versionCacheProvider;

    public VersionCacheFactory(InstanceProvider contextProvider, InstanceProvider versionCacheProvider) {
        this.contextProvider = contextProvider;
        this.versionCacheProvider = versionCacheProvider;
    }

    @Override
    public final Object create() {
        // contextProvider must be a ContextProvider, or this cast throws ClassCastException.
        Context context = ((ContextProvider)this.contextProvider).getContext();
        // Each call makes a new VersionedContext and calls versionCacheProvider.create again.
        return new VersionedContext(context, ((AppVersionCache)this.versionCacheProvider.create()));
    }
}
