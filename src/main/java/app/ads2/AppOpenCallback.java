/*
 * Tracks app-open ad display for AppOpenManager: showing sets the static showingAd flag, and
 * dismissal clears the held ad, resets the flag and fetches a new ad.
 */
package app.ads2;

import callbacks.AdCloseCallback;

import com.dorrolin.app.utils.AppOpenManager;

public final class AppOpenCallback extends AdCloseCallback {
    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdDismissed() {
        AppOpenManager appOpenManager = this.manager;
        // The old ad is cleared before fetchAd runs, so the dismissed ad is not kept while the
        // next one loads.
        appOpenManager.appOpenAd = null;
        AppOpenManager.showingAd = false;
        appOpenManager.fetchAd();
    }

    /**
     * A failed show leaves showingAd and the held ad as they were.
     */
    @Override
    public final void onAdShowFailed() {
    }

    @Override
    public final void onAdShown() {
        AppOpenManager.showingAd = true;
    }
}
