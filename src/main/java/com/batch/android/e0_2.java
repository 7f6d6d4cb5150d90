package com.batch.android;

import ads.AdLoadError;
import app.ads2.AdManager;
import interstitial.InterstitialLoadCallback;
import rewarded.RewardAd;

import com.dorrolin.app.MainActivity;

/**
 * MainActivity's native ad listener: keeps the loaded ad for the disconnect dialog's banner.
 */
public final class e0_2 extends InterstitialLoadCallback {
    public final MainActivity activity;

    public e0_2(MainActivity activity) {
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
