/*
 * Loads a full-screen ad and shows it when the whole app comes to the foreground. The constructor
 * registers for per-activity callbacks, which track the current activity, and for process
 * lifecycle events delivered through AppOpenManager_LifecycleAdapter. fetchAd stores a loaded ad
 * together with its load time. On process ON_START, while AppConfig.isConnecting is set, a fresh
 * ad is shown on the current activity with an AppOpenCallback as its close callback; otherwise a
 * new load is started. On process ON_STOP, AdsHelper.onBackground runs if MainActivity.adsEnabled
 * is set.
 */
package com.dorrolin.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdsHelper;
import app.ads2.AppConfig;
import app.ads2.AppOpenCallback;

import com.dorrolin.app.MainActivity;

import java.util.Date;
import java.util.Objects;

import ads.AdLoadError;
import ads.LoadRequest;

import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static and empty until assigned elsewhere; fetchAd passes it unchanged to the load call.
     */
    public static String adUnitId = "";
    public static boolean showingAd;
    public Activity currentActivity;
    public final Application application;
    public InterstitialLoadCallback loadCallback;

    public InterstitialAd appOpenAd = null;
    public long loadTime = 0L;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public final void fetchAd() {
        // A fresh ad is kept, while a missing or expired one triggers a new load.
        if (this.isAdAvailable()) {
            return;
        }

        this.loadCallback = new InterstitialLoadCallback() {
            @Override
            public final void onAdFailed(AdLoadError error) {}

            @Override
            public final void onAdLoaded(Object ad) {
                AppOpenManager.this.appOpenAd = (InterstitialAd) ad;
                // Epoch milliseconds; isAdAvailable measures the ad's age from this value.
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }
        };
        LoadRequest.Builder requestBuilder = new LoadRequest.Builder();
        LoadRequest request = new LoadRequest(requestBuilder);
        Application context = this.application;
        String adUnitId = AppOpenManager.adUnitId;
        Objects.requireNonNull(context, "Context cannot be null.");
        Objects.requireNonNull(adUnitId, "adUnitId cannot be null.");
        InterstitialAd.load(context, adUnitId, request, this.loadCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Outside this flag the foreground event only logs and neither shows nor loads an ad.
        if (AppConfig.isConnecting) {


            // showingAd is static and shared by every instance. An ad already on screen, or a
            // missing or expired one, leads to a fetch instead of a show.
            if (showingAd || !isAdAvailable()) {
                Log.d("AppOpenManager", "Can not show ad.");
                fetchAd();
            } else {
                Log.d("AppOpenManager", "Will show ad.");
                AppOpenCallback callback = new AppOpenCallback(this);
                this.appOpenAd.setCloseCallback(callback);
                this.appOpenAd.show(this.currentActivity);
            }
        }
        Log.d("AppOpenManager", "onStart");
    }

    // A loaded ad is usable for four hours
    public final boolean isAdAvailable() {
        if (this.appOpenAd != null) {
            long elapsed = (new Date()).getTime() - this.loadTime;
            boolean fresh;
            // The comparison is strict, so an age of 14,399,999 ms is still fresh and 14,400,000
            // ms is not. A clock moved backwards gives a negative age, which also counts as fresh.
            if (elapsed < 14400000L) {
                fresh = true;
            } else {
                fresh = false;
            }

            return fresh;
        } else {
            return false;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The destruction of any activity clears the reference, and the next start or resume sets
        // it again.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Called on process ON_STOP, which fires when the app as a whole goes to the background,
        // not when a single activity stops.
        if (MainActivity.adsEnabled) {
            AdsHelper.onBackground();
        }
    }
}
