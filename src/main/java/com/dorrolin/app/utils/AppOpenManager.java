package com.dorrolin.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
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

import m5.m_2;

import p4.k_2;

import r4.a_2;

import v5.co;
import v5.cr;
import v5.d20;
import v5.dr;
import v5.jo;
import v5.mp;
import v5.po;
import v5.ro;
import v5.vn;
import v5.wn;
import v5.zi;

import x4.h1_2;

/**
 * Shows an app-open ad when the app comes to the foreground while AppConfig.isConnecting is set.
 * It tracks the most recently started or resumed activity to show it in.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static String adUnitId = "";
    public static boolean showingAd;
    public Activity currentActivity;
    public final Application application;
    public a_2.a_3 loadCallback;

    public a_2 appOpenAd = null;
    public long loadTime = 0L;

    /**
     * Each instance registers both activity callbacks and a process lifecycle observer, so
     * construct it once per application.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Does nothing while a fresh ad is held. Only the success callback stores the ad and its load
     * time, so a failed load leaves both unchanged.
     */
    public final void fetchAd() {
        if (this.isAdAvailable()) {
            return;
        }

        this.loadCallback = new a_2.a_3() {
            @Override
            public final void a(k_2 error) {}

            @Override
            public final void b(Object ad) {
                AppOpenManager.this.appOpenAd = (a_2) ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }
        };
        cr requestBuilder = new cr();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        dr request = new dr(requestBuilder);
        Application context = this.application;
        String adUnitId = AppOpenManager.adUnitId;
        a_2.a_3 loadCallback = this.loadCallback;
        m_2.i(context, "Context cannot be null.");
        m_2.i(adUnitId, "adUnitId cannot be null.");
        d20 adapterCreator = new d20();
        vn requestFactory = vn.a;
        try {
            wn adSize = wn.m();
            ro clientRegistry = ro.f;
            po clientFactory = clientRegistry.b;
            Objects.requireNonNull(clientFactory);
            mp adManager = (mp) (new jo(clientFactory, context, adSize, adUnitId, adapterCreator)).d(context, false);
            co orientation = new co(1);
            // When no manager is returned, no request is sent and neither callback fires.
            if (adManager != null) {
                adManager.C2(orientation);
                adManager.Y3(new zi(loadCallback, adUnitId));
                adManager.X2(requestFactory.a(context, request));
            }

        } catch (RemoteException exception) {
            h1_2.l("#007 Could not call remote method.", exception);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (AppConfig.isConnecting) {

            String baseUrl = AppConfig.baseUrl;

            // A missing or stale ad only starts a load. The new ad can first be shown on a later
            // foreground start.
            if (showingAd || !isAdAvailable()) {
                Log.d("AppOpenManager", "Can not show ad.");
                fetchAd();
            } else {
                Log.d("AppOpenManager", "Will show ad.");
                AppOpenCallback callback = new AppOpenCallback(this);
                this.appOpenAd.a(callback);
                // currentActivity is cleared when any activity is destroyed.
                this.appOpenAd.b(this.currentActivity);
            }
        }
        Log.d("AppOpenManager", "onStart");
    }

    // A loaded ad is usable for four hours
    public final boolean isAdAvailable() {
        if (this.appOpenAd != null) {
            long elapsed = (new Date()).getTime() - this.loadTime;
            boolean fresh;
            // 14,400,000 ms = 4 × 60 × 60 × 1000. Exactly four hours already counts as stale,
            // while a clock set backwards gives a negative elapsed time, which counts as fresh.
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
        // Cleared on every destroy, even of an activity that is not the current one.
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
        if (MainActivity.adsEnabled) {
            AdsHelper.onBackground();
        }
    }
}
