/*
 * Forwards interstitial load results to an AdLoadListener in the same way as AdCallbackAdapter:
 * the ad is cast to InterstitialAd and any failure becomes onFailure.
 */
package app.ads2;

import ads.AdLoadError;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public final class AdCallbackForwarder extends InterstitialLoadCallback {
    public final AdLoadListener callback;

    public AdCallbackForwarder(AdLoadListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdFailed(AdLoadError error) {
        // Error details are not passed on.
        this.callback.onFailure();
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // A result that is not an InterstitialAd causes a ClassCastException here.
        this.callback.onLoaded((InterstitialAd)ad);
    }
}
