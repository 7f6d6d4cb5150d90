/*
 * Drives three screens under Robolectric and checks both what they show and what they save. The
 * dark-mode test clicks the profile switch, forces day mode, then runs the application's onCreate
 * again, so only the saved "dark" preference can bring night mode back. The auto-connect test
 * flips the settings switch, then builds a fresh SettingActivity that shows it unchecked only if
 * the choice was stored. The notification test fills AppConfig from a local backend, clicks an
 * item, and polls the backend until the item reads as read; a second backend serving an empty JSON
 * object then answers a click with an error toast.
 */
package com.dorrolin.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import app.ads2.AppConfig;
import app.ads2.PrefsHelper;
import app.network.ApiService;
import app.network.RetrofitClient;

import backend.BackendServer;

import com.dorrolin.app.App;
import com.dorrolin.app.R;
import com.dorrolin.app.models.requests.NotificationRequest;

import de.blinkt.openvpn.core.OpenVPNService;

import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile's dark-mode toggle, the settings' auto-connect switch and marking a notification read. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Test
    public void darkToggleSavesAndAppliesNightModeAlsoAtAppStart() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        SwitchCompat toggle = activity.findViewById(R.id.darkModeSwitch);
        // Each preference is read back with the opposite default (false here, true after the
        // second click), so the assertion passes only if a value was actually written.
        toggle.performClick();
        assertEquals(true, PrefsHelper.getPref(activity, "dark", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A new process starts with the saved choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        toggle.performClick();
        assertEquals(false, PrefsHelper.getPref(activity, "dark", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void autoConnectSwitchSavesAndSetsService() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat autoConnect = activity.findViewById(R.id.autoConnectSwitch);
        // The switch starts checked, so one click turns auto-connect off in both the service's
        // static flag and the preference.
        assertTrue(autoConnect.isChecked());
        autoConnect.performClick();
        assertFalse(OpenVPNService.autoConnect);
        assertEquals(false, PrefsHelper.getPref(activity, "autoconnect", true));
        // A second, freshly built SettingActivity reads the stored value, so its switch is
        // unchecked only if the change was persisted.
        assertFalse(((SwitchCompat) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.autoConnectSwitch)).isChecked());
    }

    @Test
    public void openingNotificationMarksItReadOrToastsServerError() throws Exception {
        BackendServer backend = new BackendServer(Path.of("stubs/backend/backend.json"));
        BackendServer broken = new BackendServer(Files.writeString(Files.createTempFile("backend", ".json"), "{}"));
        try {
            AppConfig.baseUrl = backend.url();
            // The list is fetched through the same Retrofit API the app uses, so the activity gets
            // the backend's items without going through the splash.
            AppConfig.notifications = RetrofitClient.getClient(backend.url()).create(ApiService.class)
                    .getNotifications(new NotificationRequest("", "")).execute().body().getData().getItems();
            NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.notificationList);
            // Position 1 holds the item with id 2 in this data: the check below expects id 2
            // marked read and id 1 untouched.
            shadowOf(list).performItemClick(1);
            Request notifications = new Request.Builder().url(backend.url() + "notifications")
                    .post(RequestBody.create(MediaType.get("application/json"), "{}")).build();
            String answer = "";
            // Marking read goes over the network off the main thread, so the list is asked for up
            // to 100 times, 50 ms apart, about five seconds, until any item reports read true.
            for (int i = 0; i < 100 && !answer.contains("\"read\":true"); i++, Thread.sleep(50)) {
                answer = new OkHttpClient().newCall(notifications).execute().body().string();
            }
            // The first regex wants read true inside the id 2 object, since [^}]* stops at that
            // object's end; the second fails the test if the id 1 object has any read field at
            // all.
            assertTrue(answer, answer.matches(".*\"id\":2,[^}]*\"read\":true.*") && !answer.matches(".*\"id\":1,[^}]*\"read\".*"));

            // The backend built from "{}" answers the next mark-read request with a server error,
            // code 500 by the expected toast.
            AppConfig.baseUrl = broken.url();
            shadowOf(list).performItemClick(0);
            // The toast is posted through the main looper, so it is idled each round until one
            // appears or about five seconds pass.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++, Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Response is Invalid. Code:500", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.stop();
            broken.stop();
        }
    }
}
