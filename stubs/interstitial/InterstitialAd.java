// Stand-in for the ad SDK's full-screen ad (interstitial / app-open). No ad service can be had here, so every
// load answers "no fill" through the callback's failure method, on the main thread; no ad is ever shown.
package interstitial;

import android.content.Context;

import ads.LoadRequest;
import callbacks.AdCloseCallback;

public class InterstitialAd {
    private AdCloseCallback closeCallback;

    public static void load(Context context, String adUnitId, LoadRequest request, InterstitialLoadCallback callback) {
        callback.postNoFill();
    }

    public void setCloseCallback(AdCloseCallback callback) {
        this.closeCallback = callback;
    }

    /** There is no ad content to show, so the close callback hears that showing failed. */
    public void show(android.app.Activity activity) {
        if (closeCallback != null) {
            closeCallback.onAdShowFailed();
        }
    }
}
