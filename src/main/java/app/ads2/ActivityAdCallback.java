/*
 * Loads an interstitial ad and, once it arrives, stores it in AdManager.appOpenAd and then starts
 * AdManager.loadAd for the activity, so the second load begins only after the first succeeds.
 */
package app.ads2;

import android.app.Activity;

import ads.AdLoadError;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public final class ActivityAdCallback extends InterstitialLoadCallback {
    public final Activity activity;

    /**
     * The activity is kept so that loadAd can run against it later.
     */
    public ActivityAdCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * A failed load is ignored, so no follow-up load starts.
     */
    @Override
    public final void onAdFailed(AdLoadError error) {
    }

    @Override
    public final void onAdLoaded(Object ad) {
        AdManager.appOpenAd = (InterstitialAd)ad;
        AdManager.loadAd(activity);
    }
}
