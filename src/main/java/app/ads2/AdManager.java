/*
 * Holds the loaded ads and one shared load request as static fields and loads the interstitial ad.
 * The static initializer builds the request once, and every call to loadAd reuses it. loadAd reads
 * AppConfig.systemSettings, so those settings must be set before it is called.
 */
package app.ads2;

import android.app.Activity;

import ads.AdHandle;
import ads.AdLoadError;
import ads.LoadRequest;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;
import rewarded.RewardAd;

public final class AdManager {
    public static AdHandle adRequest;
    public static InterstitialAd interstitialAd;
    public static InterstitialAd bannerAd;
    public static InterstitialAd nativeAd;
    public static InterstitialAd appOpenAd;
    public static LoadRequest adConfig;
    public static RewardAd rewardAd;
    public static RewardAd rewardLoader;

    static {
        LoadRequest.Builder adBuilder = new LoadRequest.Builder();
        adConfig = new LoadRequest(adBuilder);
    }


    public static void loadAd(Activity activity) {
        // An ads_status of "0" turns ads off, and interstitialAd keeps whatever value it had.
        if (AppConfig.systemSettings.getAds_status().equals("0")) {
            return;
        }
        // The ad unit id comes from getFull_before_connect in the settings.
        InterstitialAd.load(activity, AppConfig.systemSettings.getFull_before_connect(), adConfig, new InterstitialLoadCallback() {
            @Override
            public void onAdLoaded(Object o) {
                interstitialAd = (InterstitialAd) o;
            }

            @Override
            public void onAdFailed(AdLoadError error) {
                // Clearing the field on failure leaves no earlier ad in place.
                interstitialAd = null;
            }
        });
    }

}
