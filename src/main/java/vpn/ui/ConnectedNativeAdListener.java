package vpn.ui;

import ads.AdLoadError;
import app.ads2.AdManager;
import interstitial.InterstitialLoadCallback;
import rewarded.RewardAd;

/**
 * ConnectedFragment's native ad listener: keeps the loaded ad for the connected screen's banner.
 */
public final class ConnectedNativeAdListener extends InterstitialLoadCallback {
    public static final ConnectedNativeAdListener instance = new ConnectedNativeAdListener();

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
