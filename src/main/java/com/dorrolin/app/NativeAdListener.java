package com.dorrolin.app;

import ads.AdLoadError;
import app.ads2.AdManager;
import interstitial.InterstitialLoadCallback;
import rewarded.RewardAd;

/**
 * MainActivity's native ad listener: keeps the loaded ad for the disconnect dialog's banner.
 */
public final class NativeAdListener extends InterstitialLoadCallback {
    public final MainActivity activity;

    public NativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // An ad that arrives after the activity is gone is dropped.
        if (!activity.isDestroyed()) {
            AdManager.rewardAd = (RewardAd) ad;
        }
    }

    /**
     * Without an ad, rewardAd stays null and the disconnect dialog hides its banner.
     */
    @Override
    public final void onAdFailed(AdLoadError error) {
    }
}
