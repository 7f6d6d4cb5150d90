package androidx.fragment.app;

import ads.AdLoadError;
import app.ads2.AdManager;
import interstitial.InterstitialLoadCallback;
import rewarded.RewardAd;

/**
 * ConnectedFragment's native ad listener: keeps the loaded ad for the connected screen's banner.
 */
public final class o0_2 extends InterstitialLoadCallback {
    public static final o0_2 a_5 = new o0_2();

    @Override
    public final void onAdLoaded(Object ad) {
        AdManager.rewardLoader = (RewardAd) ad;
    }

    /**
     * Without an ad, rewardLoader stays null.
     */
    @Override
    public final void onAdFailed(AdLoadError error) {
    }
}
