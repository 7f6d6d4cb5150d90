/*
 * Handles the result of a post-connect interstitial load. On success, while still connected, it
 * stores the ad in AdManager, clears MainActivity.adsEnabled and shows the ad. On failure it
 * clears that flag too and moves to the connected screen if connected. isAdShown ends false either
 * at once or when the shown ad is closed.
 */
package app.ads;

import interstitial.InterstitialAd;
import app.ads2.AdLoadListener;
import app.ads2.AdManager;

import callbacks.AdCloseCallback;

import com.dorrolin.app.MainActivity;

public final class ConnectAdCallback implements AdLoadListener {
    public final MainActivity activity;

    public ConnectAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(InterstitialAd ad) {
        MainActivity mainActivity = activity;
        if (mainActivity.isConnected) {
            AdManager.nativeAd = ad;
            ad.setCloseCallback(new AdCloseCallback() {
                @Override
                public void onClose() {
                    activity.isAdShown = false;
                }
            });
            MainActivity.adsEnabled = false;
            AdManager.nativeAd.show(activity);
        } else {
            mainActivity.isAdShown = false;
        }
    }

    @Override
    public final void onFailure() {
        MainActivity.adsEnabled = false;
        MainActivity mainActivity = activity;
        if (mainActivity.isConnected) {
            mainActivity.changeFragment(mainActivity.connectedFragment);
        }
        activity.isAdShown = false;
    }
}
