package com.dorrolin.app;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.dorrolin.app.utils.AppOpenManager;

import app.ads2.PrefsHelper;

/**
 * The application: creates the app-open ad manager once for the process.
 */
public class App extends Application {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
        // The "dark" choice saved by the profile screen's toggle: dark or light.
        AppCompatDelegate.setDefaultNightMode((Boolean) PrefsHelper.getPref(this, "dark", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
