package com.dorrolin.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dorrolin.app.R;
import com.dorrolin.app.models.requests.ApplicationVersionRequest;
import com.dorrolin.app.models.requests.BaseUrlRequest;
import com.dorrolin.app.models.requests.LoginRequest;
import com.dorrolin.app.models.requests.NotificationRequest;
import com.dorrolin.app.models.requests.OptionRequest;
import com.dorrolin.app.models.requests.ServerRequest;
import com.dorrolin.app.utils.AppOpenManager;
import com.dorrolin.app.utils.TypewriterView;

import ads.AdHandle;
import ads.AdLoadError;
import app.ads2.ActivityAdCallback;
import app.ads2.AdManager;
import app.ads2.AppConfig;
import app.ads2.PrefsHelper;
import app.network.ApiService;
import app.network.RetrofitClient;
import app.ui.LoginCallback;
import app.ui.NotificationCallback;
import app.ui.OptionsCallback;
import app.ui.RetryClickListener;
import app.ui.ServerCallback;
import app.ui.ServerDataCallback;
import app.ui.ShowSplashRunnable;
import app.ui.VersionCheckCallback;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

/**
 * The launcher: asks the backend for its base URL, the app version, the options, the server list
 * and the notifications, one after the other, then opens MainActivity (NotificationCallback). A
 * failed step shows the retry button.
 */
public class SplashActivity extends AppCompatActivity {

    public static int DEFAULT_STATE = 0;
    public SplashActivity activity = this;
    public ApiService apiService;
    public Button tryAgainButton;
    public ProgressBar spinKit;
    public boolean initDone = false;
    public boolean bannerLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tryAgainButton = findViewById(R.id.tryAgainButton);
        spinKit = findViewById(R.id.spinKit);
        tryAgainButton.setOnClickListener(new RetryClickListener(this));

        // The slogan is typed after a pause.
        TypewriterView slogan = findViewById(R.id.slogan);
        slogan.enqueueDelay(slogan.pauseDelayMillis);
        slogan.queue.add(slogan.new TypingRunnable(slogan.charDelayMillis, slogan.advanceTask));

        // The first request goes to this installation's backend, never to the fixed host.
        AppConfig.baseUrl = System.getProperty(getPackageName() + ".backendUrl", getString(R.string.backend_url));
        fetchBaseUrl();
    }

    public void fetchBaseUrl() {
        apiService = RetrofitClient.getClient(AppConfig.baseUrl).create(ApiService.class);
        apiService.getBaseUrl(new BaseUrlRequest()).enqueue(new ServerCallback(this));
    }

    public static void requestAppVersion(SplashActivity splashActivity) {
        splashActivity.apiService.getApplicationVersion(new ApplicationVersionRequest("android")).enqueue(new VersionCheckCallback(splashActivity));
    }

    public static void requestOptions(SplashActivity splashActivity) {
        splashActivity.apiService.getOptions(new OptionRequest()).enqueue(new OptionsCallback(splashActivity));
    }

    /**
     * Sends the saved "TOKEN"; without a valid one the backend answers 401 and
     * ServerDataCallback logs in first.
     */
    public static void requestServerList(SplashActivity splashActivity) {
        String token = (String) PrefsHelper.getPref(splashActivity, "TOKEN", "");
        splashActivity.apiService.getServers(new ServerRequest(token, 1)).enqueue(new ServerDataCallback(splashActivity));
    }

    public static void requestNotificationToken(SplashActivity splashActivity) {
        String token = (String) PrefsHelper.getPref(splashActivity, "TOKEN", "");
        String device = Settings.Secure.getString(splashActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        splashActivity.apiService.getNotifications(new NotificationRequest(token, device)).enqueue(new NotificationCallback(splashActivity));
    }

    public static void requestApplicationToken(SplashActivity splashActivity) {
        LoginRequest request = new LoginRequest(splashActivity.getString(R.string.backend_username), splashActivity.getString(R.string.backend_password));
        splashActivity.apiService.login(request).enqueue(new LoginCallback(splashActivity));
    }

    /**
     * Shows the retry button in place of the spinner, from any thread.
     */
    public static void postToMainThread(SplashActivity splashActivity) {
        new Handler(Looper.getMainLooper()).post(new ShowSplashRunnable(splashActivity));
    }

    /**
     * Hands the ad unit ids of AppConfig.systemSettings to the ads. bannerLoaded is set when the
     * banner load has ended, loaded or not, or at once when ads are off: MainActivity opens only
     * after that.
     */
    public void setupAds() {
        AppOpenManager.adUnitId = AppConfig.systemSettings.getApp_open();
        if (AppConfig.systemSettings.getAds_status().equals("0")) {
            bannerLoaded = true;
            return;
        }
        // The app-open ad, then (ActivityAdCallback) the interstitial shown before connecting.
        InterstitialAd.load(activity, AppConfig.systemSettings.getApp_open(), AdManager.adConfig, new ActivityAdCallback(activity));
        AdHandle.load(activity, AppConfig.systemSettings.getBanner(), AdManager.adConfig, new InterstitialLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                bannerLoaded = true;
            }

            @Override
            public void onAdFailed(AdLoadError error) {
                bannerLoaded = true;
            }
        });
    }

    /**
     * Offers the download at url; unless forced, "Later" goes on with the options.
     */
    public void showUpdateDialog(boolean force, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setCancelable(false)
                .setPositiveButton(R.string.update, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        if (!force) {
            builder.setNegativeButton(R.string.later, (dialog, which) -> requestOptions(activity));
        }
        builder.show();
    }
}
