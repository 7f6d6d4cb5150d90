// Stand-in for the ad SDK's native ad loader. No ad service can be had here, so a load answers "no fill" through
// the listener's failure method, on the main thread.
package ads;

import android.content.Context;

import interstitial.InterstitialLoadCallback;

public final class NativeAdLoader {
    private final InterstitialLoadCallback listener;

    public NativeAdLoader(Context context, String adUnitId, InterstitialLoadCallback listener) {
        this.listener = listener;
    }

    public void load(LoadRequest request) {
        listener.postNoFill();
    }
}
