/*
 * Lets callers get interstitial load results without the error details.
 */
package app.ads2;

import interstitial.InterstitialAd;

public interface AdLoadListener {
    void onLoaded(InterstitialAd ad);

    void onFailure();
}
