package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads2.AppConfig;

import com.dorrolin.app.MainActivity;
import com.dorrolin.app.R;
import com.dorrolin.app.models.response.OptionResponse;
import com.dorrolin.app.models.response.ServerResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ad paths of connect and disconnect with the ads stand-in, which answers every load with "no fill". */
@RunWith(RobolectricTestRunner.class)
public class AdPathsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startMainActivity() {
        // AppConfig as the splash leaves it.
        Gson gson = new Gson();
        AppConfig.systemSettings = gson.fromJson("{ads_status:'1',ads_force:'1',protocol:'openvpn',native_id:'n',"
                + "full_after_connect:'c',full_after_disconnect:'d'}", OptionResponse.Data.SystemSettings.class);
        AppConfig.serverList = gson.fromJson("[{id:1,ip:'127.0.0.1',city:'A',flag:'',country:{name:'X',lat:'1',lng:'2'}},"
                + "{id:2,ip:'127.0.0.1',city:'B',flag:'',country:{name:'Y',lat:'3',lng:'4'}}]",
                new TypeToken<ArrayList<ServerResponse.Data.Items>>() {}.getType());
        AppConfig.currentServer = AppConfig.serverList.get(0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Leaves the activity, so its receiver stops hearing the next test's broadcasts. */
    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    private void connected() {
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(new Intent("connectionState").putExtra("state", "CONNECTED"));
    }

    @Test
    public void connectShowsTheConnectedScreenWhenNoAdLoads() {
        connected();
        // The after-connect ad is asked for first; the screen changes once its load has failed.
        assertNotSame(activity.connectedFragment, activity.currentFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.connectedFragment, activity.currentFragment);
        assertFalse(activity.isAdShown);
        assertFalse(MainActivity.adsEnabled);
    }

    @Test
    public void disconnectDialogYesDisconnectsWhenNoAdLoads() {
        connected();
        shadowOf(Looper.getMainLooper()).idle();
        activity.connectTOVpn(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The after-disconnect ad is asked for first; the disconnect follows its failed load.
        assertTrue(activity.isConnected);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isConnected);
        assertSame(activity.homeFragment, activity.currentFragment);
    }

    @Test
    public void appOpenAdIsWaitedForTenTimesOnly() {
        // No app-open ad ever loads: AdLoadRunnable checks once a second and gives up after 10 retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(10, activity.retryCount);
    }
}
