/*
 * Runs SplashActivity against a local backend built from the stub JSON and checks where the splash
 * ends up: MainActivity with the fetched data, an update dialog, or a retry button. Before each
 * test, system properties give the app an AES key, an IV and the backend URL; the backend is
 * stopped after each. runUntil is shared with other tests: it advances the main looper's clock in
 * 100 ms steps and sleeps 10 ms so the backend's own thread can answer, stopping at the condition
 * or after 300 rounds.
 */
package com.dorrolin.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorrolin.app.MainActivity;
import com.dorrolin.app.R;
import com.dorrolin.app.utils.AppOpenManager;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads2.AppConfig;
import app.ads2.PrefsHelper;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("com.dorrolin.app.secret.aesKey", "splash-test-key-0123456789abcdef");
        System.setProperty("com.dorrolin.app.secret.aesIv", "c3BcYEViUCIjr0FblTYxWZ==");
        backend = new BackendServer(Paths.get("stubs/backend/backend.json"));
        // The splash takes its backend URL from this property, so it is set before any activity is
        // built; tests that need another backend set it again.
        System.setProperty("com.dorrolin.app.backendUrl", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, advancing its clock, while the backend answers on its own thread. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 100 ms move the looper clock up to 30 s, while each 10 ms real sleep lets
        // other threads progress; a timeout ends quietly, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void startLogsInOn401AndOpensMainActivityWithTheDecryptedList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // isFinishing turns true once the splash hands over to the next activity.
        runUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.url(), AppConfig.baseUrl);
        // No token was saved, so the list came only after the 401 and the login.
        assertFalse(((String) PrefsHelper.getPref(splash, "TOKEN", "")).isEmpty());
        // These counts and names come from the stub backend JSON, so they change with that file.
        assertEquals(3, AppConfig.serverList.size());
        assertEquals("Frankfurt", AppConfig.serverList.get(0).getCity());
        assertEquals("Netherlands", AppConfig.currentServer.getCountry().getName());
        assertEquals(2, AppConfig.notifications.size());
        assertEquals("stand-in-app-open", AppOpenManager.adUnitId);
    }

    @Test
    public void newerVersionWithTwoDigitMinorAsksToUpdate() throws Exception {
        Path data = Files.createTempFile("backend", ".json");
        // Only the exact "last_version": "1.4" text is replaced. Compared part by part, 1.10 is
        // newer than the app's 1.4 because minor 10 > 4, whereas read as a decimal or a string it
        // would not be.
        Files.writeString(data, Files.readString(Paths.get("stubs/backend/backend.json")).replace("\"last_version\": \"1.4\"", "\"last_version\": \"1.10\""));
        // The running backend is swapped for one serving the edited data, and the URL property is
        // updated to point at it.
        backend.stop();
        backend = new BackendServer(data);
        System.setProperty("com.dorrolin.app.backendUrl", backend.url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.update_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The splash stays open behind the dialog instead of moving on.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void unreachableBackendShowsRetryThatAsksAgain() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port; closing the socket at once leaves a port where nothing
        // listens, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("com.dorrolin.app.backendUrl", "http://127.0.0.1:" + closedPort + "/api/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> splash.tryAgainButton.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, splash.tryAgainButton.getVisibility());
        assertEquals(View.INVISIBLE, splash.spinKit.getVisibility());
        assertEquals("Server is unreachable", ShadowToast.getTextOfLatestToast());

        // The click hides the retry button and shows the spinner right away, before the looper
        // runs, and starts a second attempt that fails the same way.
        splash.tryAgainButton.performClick();
        assertEquals(View.GONE, splash.tryAgainButton.getVisibility());
        assertEquals(View.VISIBLE, splash.spinKit.getVisibility());
        runUntil(() -> splash.tryAgainButton.getVisibility() == View.VISIBLE);
        // Two toasts, one for each failed attempt.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(splash.isFinishing());
    }
}
