package app.ads;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import interstitial.InterstitialAd;
import app.ads2.AdCallbackAdapter;
import app.ads2.AdLoadListener;
import app.ads2.AdManager;
import app.ads2.AppConfig;

import callbacks.AdCloseCallback;

import com.dorrolin.app.MainActivity;

import vpn.ui.ConnectedFragment;

/**
 * Shows the app-open ad once it is ready. If still connected when it closes, it loads and shows
 * the after-connect ad.
 */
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
            interstitialAd.setCloseCallback(new AdCloseCallback() {
                @Override
                public void onClose() {
                    MainActivity mainActivity = AdLoadRunnable.this.activity;
                    // The follow-up ad is requested only if the connection is still up when the
                    // first ad closes.
                    if (mainActivity.isConnected) {
                        MainActivity activity2 = mainActivity.activity;
                        AdLoadListener listener = new AdLoadListener() {
                            @Override
                            public void onLoaded(InterstitialAd ad) {
                                MainActivity mainActivity2 = AdLoadRunnable.this.activity;
                                // The connection may drop while loading. Then the ad is not shown
                                // and isAdShown is reset.
                                if (mainActivity2.isConnected) {
                                    AdManager.nativeAd = ad;
                                    ad.setCloseCallback(new AdCloseCallback() {
                                        @Override
                                        public void onClose() {
                                            AdLoadRunnable.this.activity.isAdShown = false;
                                        }
                                    });
                                    MainActivity activity3 = AdLoadRunnable.this.activity;
                                    String baseUrl = AppConfig.baseUrl;
                                    AdManager.nativeAd.show(activity3);
                                } else {
                                    mainActivity2.isAdShown = false;
                                }
                            }

                            @Override
                            public void onFailure() {
                                MainActivity mainActivity2 = AdLoadRunnable.this.activity;
                                if (mainActivity2.isConnected) {
                                    Fragment fragment = mainActivity2.currentFragment;
                                    ConnectedFragment connectedFragment = mainActivity2.connectedFragment;
                                    // On load failure the connected screen is shown, unless it is
                                    // already current.
                                    if (fragment != connectedFragment) {
                                        mainActivity2.changeFragment(connectedFragment);
                                    }
                                }
                                // Cleared on failure whether or not still connected.
                                AdLoadRunnable.this.activity.isAdShown = false;
                            }
                        };
                        InterstitialAd interstitialAd2 = AdManager.appOpenAd;
                        String baseUrl = AppConfig.baseUrl;
                        InterstitialAd.load(activity2, AppConfig.systemSettings.getFull_after_connect(), AdManager.adConfig, new AdCallbackAdapter(listener));
                    }
                }
            });
            MainActivity activity = this.activity.activity;
            // Only an ads_status of exactly "0" skips showing. getAds_status() must not return
            // null here.
            if (!AppConfig.systemSettings.getAds_status().equals("0")) {
                String baseUrl = AppConfig.baseUrl;
                AdManager.appOpenAd.show(activity);
                return;
            }
            return;
        }
        // Ad not ready yet: retry up to 10 times, once a second.
        MainActivity mainActivity = this.activity;
        // retryCount lives on the activity and is never reset here. Once it reaches 10, the ad is
        // not retried again.
        int count = mainActivity.retryCount;
        if (count < 10) {
            mainActivity.retryCount = ++count;
            this.handler.postDelayed(this, 1000);
        }
    }
}
