// Stand-in for the ad SDK's load callback: the outcome of every ad load (full-screen, banner, native).
package interstitial;

import ads.AdLoadError;

public abstract class InterstitialLoadCallback {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailed(AdLoadError error);
}
