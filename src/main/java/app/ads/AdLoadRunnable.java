/*
 * Shows the app-open interstitial held in AdManager when run from the given handler. Once the user
 * closes it, and while the activity is still connected, it loads and shows a second interstitial.
 * If no app-open ad is ready yet, the runnable reposts itself through the handler. It shares the
 * retryCount, isConnected and isAdShown fields on MainActivity with the other ad callbacks.
 */
package app.ads;

import android.os.Handler;

import interstitial.InterstitialAd;
import app.ads2.AdCallbackAdapter;
import app.ads2.AdLoadListener;
import app.ads2.AdManager;
import app.ads2.AppConfig;

import callbacks.AdCloseCallback;

import com.dorrolin.app.MainActivity;

public final class AdLoadRunnable implements Runnable {
    public final MainActivity activity;
    public final Handler handler;

    public AdLoadRunnable(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        InterstitialAd interstitialAd = AdManager.appOpenAd;
        if (interstitialAd != null) {
            // The close callback is attached before show, so closing the app-open ad leads
            // straight into loading the post-connect ad. Nothing is loaded if the activity has
            // disconnected by then.
            interstitialAd.setCloseCallback(new AdCloseCallback() {
                @Override
                public void onClose() {
                    if (activity.isConnected) {
                        AdLoadListener listener = new AdLoadListener() {
                            @Override
                            public void onLoaded(InterstitialAd ad) {
                                // Connection is checked again when the load returns, because its
                                // state can change between the request and the result.
                                if (activity.isConnected) {
                                    AdManager.nativeAd = ad;
                                    ad.setCloseCallback(new AdCloseCallback() {
                                        @Override
                                        public void onClose() {
                                            activity.isAdShown = false;
                                        }
                                    });
                                    AdManager.nativeAd.show(activity);
                                } else {
                                    activity.isAdShown = false;
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (activity.isConnected) {
                                    // Switches to the connected screen only if it is not already
                                    // current, so an unneeded fragment change is skipped.
                                    if (activity.currentFragment != activity.connectedFragment) {
                                        activity.changeFragment(activity.connectedFragment);
                                    }
                                }
                                // Cleared whether or not the fragment changed, so a failed load
                                // never leaves isAdShown set.
                                activity.isAdShown = false;
                            }
                        };
                        InterstitialAd.load(activity, AppConfig.systemSettings.getFull_after_connect(), AdManager.adConfig, new AdCallbackAdapter(listener));
                    }
                }
            });
            // When ads_status is the string "0", the close callback is still attached but the ad
            // is not shown, so the chained load does not start from here.
            if (!AppConfig.systemSettings.getAds_status().equals("0")) {
                AdManager.appOpenAd.show(activity);
                return;
            }
            return;
        }
        // Ad not ready yet: retry up to 10 times, once a second.
        // retryCount lives on the activity and is never reset here. Once it reaches 10, the ad is
        // not retried again.
        if (activity.retryCount < 10) {
            activity.retryCount++;
            this.handler.postDelayed(this, 1000);
        }
    }
}
