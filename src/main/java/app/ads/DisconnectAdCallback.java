/*
 * Handles the result of the disconnect interstitial load started by DisconnectClickListener. A
 * loaded ad is kept in AdManager.bannerAd and shown on activity.activity. When it is closed,
 * disconnectAndGoHome runs only if the activity is visible. A failed load clears bannerAd and
 * disconnects at once.
 */
package app.ads;

import interstitial.InterstitialAd;
import app.ads2.AdLoadListener;
import app.ads2.AdManager;

import callbacks.AdCloseCallback;

import com.dorrolin.app.MainActivity;

public final class DisconnectAdCallback implements AdLoadListener {
    public final MainActivity activity;

    public DisconnectAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(InterstitialAd ad) {
        AdManager.bannerAd = ad;
        ad.setCloseCallback(new AdCloseCallback() {
            @Override
            public void onClose() {
                MainActivity mainActivity = activity;
                if (mainActivity.isVisible) {
                    mainActivity.disconnectAndGoHome();
                }
            }
        });
        AdManager.bannerAd.show(activity.activity);
    }

    @Override
    public final void onFailure() {
        AdManager.bannerAd = null;
        activity.disconnectAndGoHome();
    }
}
