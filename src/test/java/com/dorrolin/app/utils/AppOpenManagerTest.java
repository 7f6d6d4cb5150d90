/*
 * Checks the app-open ad manager held by App: how long a loaded ad counts as available, and that
 * an activity coming to the foreground sets a load callback and becomes the manager's current
 * activity.
 */
package com.dorrolin.app.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import app.ads2.AppConfig;

import com.dorrolin.app.App;

import interstitial.InterstitialAd;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void loadedAdStaysFreshForUnderFourHours() {
        AppOpenManager manager = App.appOpenManager;
        assertFalse(manager.isAdAvailable());
        manager.appOpenAd = new InterstitialAd();
        // Four hours is 4 × 60 × 60 × 1000 = 14,400,000 ms. A load one minute inside that window
        // counts as fresh and one exactly at the limit does not, so the age must be strictly under
        // four hours.
        long fourHoursAgo = new Date().getTime() - 4 * 60 * 60 * 1000L;
        manager.loadTime = fourHoursAgo + 60_000;
        assertTrue(manager.isAdAvailable());
        manager.loadTime = fourHoursAgo;
        assertFalse(manager.isAdAvailable());
    }

    @Test
    public void foregroundStartWithoutAFreshAdFetchesOne() {
        // The app's manifest provider, which Robolectric does not start by itself.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dorrolin.app.androidx-startup");
        AppConfig.isConnecting = true;
        AppOpenManager manager = App.appOpenManager;
        assertNull(manager.loadCallback);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(manager.loadCallback);
        assertSame(controller.get(), manager.currentActivity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.appOpenAd);
        // Back to the background, so the process lifecycle is left as found.
        controller.pause().stop().destroy();
        // One second of looper time lets the process lifecycle's delayed background report run
        // before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
