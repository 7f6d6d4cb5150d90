// Stand-in for the ad SDK's banner view. No ad service can be had here, so a banner load answers "no fill" through
// the callback's failure method, on the main thread, and no banner view is ever made.
package ads;

import android.content.Context;
import android.view.View;

import interstitial.InterstitialLoadCallback;

public final class AdHandle extends View {
    private AdHandle(Context context) {
        super(context);
    }

    public static void load(Context context, String adUnitId, LoadRequest request, InterstitialLoadCallback callback) {
        callback.postNoFill();
    }
}
