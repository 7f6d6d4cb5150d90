/*
 * Adapts an interstitial load callback to an AdLoadListener, passing a loaded ad on as an
 * InterstitialAd and reducing any failure to onFailure.
 */
package app.ads2;

import ads.AdLoadError;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public final class AdCallbackAdapter extends InterstitialLoadCallback {
    public final AdLoadListener callback;

    public AdCallbackAdapter(AdLoadListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdFailed(AdLoadError error) {
        // The error object is dropped, so the listener cannot tell one failure from another.
        this.callback.onFailure();
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // The cast throws ClassCastException if the loader hands back something other than an
        // InterstitialAd.
        this.callback.onLoaded((InterstitialAd)ad);
    }
}
