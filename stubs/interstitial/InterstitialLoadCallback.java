// Stand-in for the ad SDK's load callback: the outcome of every ad load (full-screen, banner, native).
package interstitial;

import android.os.Handler;
import android.os.Looper;

import ads.AdLoadError;

public abstract class InterstitialLoadCallback {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailed(AdLoadError error);

    /** The answer of every load here, with no ad service: "no fill", on the main thread. */
    public final void postNoFill() {
        new Handler(Looper.getMainLooper()).post(() -> onAdFailed(new AdLoadError("No fill.")));
    }
}
