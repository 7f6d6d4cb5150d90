package com.dorrolin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.activities.SplashActivityTest;

import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The start (not a test; README): starts the backend stand-in, launches SplashActivity on Robolectric, the app's
 * host, runs the main looper until MainActivity shows or the splash gives up, and prints that screen and its texts.
 * The server list's AES key and IV (Secrets) are made up for each run; the stand-in encrypts with the same.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStart {

    @Test
    public void start() throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] key = new byte[24], iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        System.setProperty("com.dorrolin.app.secret.aesKey", Base64.getEncoder().encodeToString(key));
        System.setProperty("com.dorrolin.app.secret.aesIv", Base64.getEncoder().encodeToString(iv));
        BackendServer backend = new BackendServer(Paths.get("stubs/backend/backend.json"));
        System.setProperty("com.dorrolin.app.backendUrl", backend.url());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            SplashActivityTest.runUntil(() -> splash.isFinishing() || splash.tryAgainButton.getVisibility() == View.VISIBLE);
            Activity shown = splash;
            if (splash.isFinishing()) {
                Intent next = shadowOf(splash).getNextStartedActivity();
                shown = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                SplashActivityTest.runUntil(() -> false);
            } else {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("Screen: " + shown.getClass().getName());
            print(shown.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
