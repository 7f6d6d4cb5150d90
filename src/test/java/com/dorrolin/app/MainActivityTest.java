/*
 * Robolectric tests of MainActivity's home cards, server list, connect and disconnect, back
 * handling and rating dialog. setUp fills AppConfig with three servers, one with an empty ip, and
 * France as current, starts the activity and waits for the background ping to replace the
 * adapter's list. connect() and status() act as the VPN service: they send connectionState
 * broadcasts through LocalBroadcastManager and mirror the state in OpenVPNService.lastState, which
 * back handling reads. Posted work only runs once the main looper is idled, so most steps call
 * idle() or settle().
 */
package com.dorrolin.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrolin.app.activities.NotificationActivity;
import com.dorrolin.app.activities.ProfileActivity;
import com.dorrolin.app.models.response.OptionResponse;
import com.dorrolin.app.models.response.ServerResponse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.OpenVPNService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import app.ads2.AppConfig;
import app.ads2.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ServerResponse.Data.Items germany, france;

    /**
     * Latitude and longitude are ten times the id, so for example id 2 gets "20" for both, and
     * each server sits at a different point.
     */
    private static ServerResponse.Data.Items server(int id, String country, String city, boolean fast) {
        return new Gson().fromJson(String.format("{id:%d,ip:'127.0.0.1',city:'%s',fast:%b,country:{name:'%s',lat:'%d',lng:'%d'}}",
                id, city, fast, country, 10 * id, 10 * id), ServerResponse.Data.Items.class);
    }

    /** AppConfig as the splash leaves it, then MainActivity started and its background ping finished. */
    @Before
    public void setUp() throws Exception {
        AppConfig.systemSettings = new Gson().fromJson("{protocol:'OpenVPN',ads_status:'0',ads_force:'0',native_id:'n'}",
                OptionResponse.Data.SystemSettings.class);
        germany = server(1, "Germany", "Frankfurt", false);
        ServerResponse.Data.Items netherlands = server(2, "Netherlands", "Amsterdam", false);
        // Ping rejects the empty ip, so this server keeps 1000 ms and sorts last.
        netherlands.setIp("");
        france = server(3, "France", "Paris", true);
        ArrayList<ServerResponse.Data.Items> list = new ArrayList<>(Arrays.asList(netherlands, germany, france));
        AppConfig.serverList = list;
        // France is the fast server and the current one, and it starts at the end of the list.
        AppConfig.currentServer = france;
        AppConfig.selectedServer = null;
        AppConfig.notificationsEnabled = true;
        AppConfig.isReady = false;
        AppConfig.isConnecting = false;
        OpenVPNService.lastState = "";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Polls up to 500 times at 10 ms, about 5 s. The ping runs off the main thread and then
        // posts a new list, so the loop ends once servers is no longer the original list object.
        for (int i = 0; i < 500 && activity.serverAdapter.servers == list; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Leaves the activity, so its receiver stops hearing the next test's broadcasts. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the bottom sheet settle and the delayed VPN permission step run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The user allows the VPN when asked (request 1); the VPN service is then started off the main thread. */
    private String startedService() throws Exception {
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // Request 1 is the VPN permission. setPrepareResult(null) makes the permission count as
        // granted before RESULT_OK is delivered.
        assertEquals(1, ask.requestCode);
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent started = null;
        // The service is started from another thread, so this polls the started services for up to
        // 5 s instead of idling the looper.
        for (int i = 0; i < 500 && (started = shadowOf(activity.getApplication()).getNextStartedService()) == null; i++) Thread.sleep(10);
        return started.getComponent().getClassName();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps connect on home, waits for the VPN service to be started, then the service reports CONNECTED. */
    private void connect() throws Exception {
        // Connect first switches to the connecting screen (serverFragment), filled with the
        // current server's country and city.
        activity.homeFragment.connectButton.performClick();
        idle();
        assertSame(activity.serverFragment, activity.currentFragment);
        assertEquals("France", activity.serverFragment.countryNameView.getText().toString());
        assertEquals("Paris", activity.serverFragment.cityNameView.getText().toString());
        settle();
        assertEquals(OpenVPNService.class.getName(), startedService());
        status(new Intent("connectionState").putExtra("state", "CONNECTED"));
        // This broadcast carries no state extra, so lastState stays CONNECTED and only the byte
        // counters change.
        status(new Intent("connectionState").putExtra("byteIn", "1.5 kB").putExtra("byteOut", "700 B"));
    }

    /** What the VPN service reports: its state (kept in OpenVPNService.lastState) and byte counts. */
    private void status(Intent intent) {
        if (intent.hasExtra("state")) OpenVPNService.lastState = intent.getStringExtra("state");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        idle();
    }

    @Test
    public void homeShowsFastLocationAndCardsSwitchMode() {
        assertEquals("France", activity.homeFragment.fastLocationView.getText().toString());
        // The selected-location card turns notificationsEnabled off, outlines itself with stroke
        // 3, clears the other card and half-expands the sheet. The fast card reverses the mode and
        // the strokes.
        activity.homeFragment.selectedLocationCard.performClick();
        settle();
        assertFalse(AppConfig.notificationsEnabled);
        assertEquals(3, activity.homeFragment.selectedLocationCard.getStrokeWidth());
        assertEquals(0, activity.homeFragment.fastLocationCard.getStrokeWidth());
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, activity.bottomSheetBehavior.getState());
        activity.homeFragment.fastLocationCard.performClick();
        assertTrue(AppConfig.notificationsEnabled);
        assertEquals(3, activity.homeFragment.fastLocationCard.getStrokeWidth());
        assertEquals(0, activity.homeFragment.selectedLocationCard.getStrokeWidth());
    }

    @Test
    public void serverListShowsPingedServersAndTappingOneConnects() throws Exception {
        // the server taken from the end goes back to the top; the others are pinged and sorted by ping, a
        // server that ping rejects (empty ip) keeping 1000
        assertSame(france, AppConfig.serverList.get(0));
        assertSame(AppConfig.serverList, activity.serverAdapter.servers);
        RecyclerView list = activity.serverRecycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Germany", text(row, R.id.tvServerCountry));
        assertEquals("Frankfurt", text(row, R.id.tvServerCity));
        assertEquals("0 ms", text(row, R.id.tvPing));
        View rejected = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Netherlands", text(rejected, R.id.tvServerCountry));
        assertEquals("1000 ms", text(rejected, R.id.tvPing));
        // Tapping Germany's row selects it, collapses the sheet and goes straight to the
        // connecting screen and the permission request.
        activity.showServerList(null);
        settle();
        row.performClick();
        settle();
        assertSame(germany, activity.selectedServer);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());
        assertSame(activity.serverFragment, activity.currentFragment);
        assertEquals("Frankfurt", activity.serverFragment.cityNameView.getText().toString());
        assertEquals(OpenVPNService.class.getName(), startedService());
    }

    @Test
    public void connectShowsConnectingThenConnectedScreen() throws Exception {
        connect();
        assertTrue(activity.isConnected);
        assertSame(activity.connectedFragment, activity.currentFragment);
        View connected = activity.connectedFragment.getView();
        assertEquals("France", text(connected, R.id.tvCountryName));
        assertEquals("Paris", text(connected, R.id.tvCityName));
        assertEquals("1.5 kB", text(connected, R.id.tvByteIn));
        assertEquals("700 B", text(connected, R.id.tvByteOut));
        // the timer counts from the connection's start
        assertEquals(PrefsHelper.getPref(activity, "dateStart", 0L), ((Chronometer) connected.findViewById(R.id.chronDuration)).getBase());
    }

    @Test
    public void disconnectAsksAndYesGoesHome() throws Exception {
        connect();
        activity.connectedFragment.getView().findViewById(R.id.btn_connect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No only closes the dialog and keeps the connection. Yes disconnects, returns home and
        // stops OpenVPNService.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isConnected);
        activity.connectedFragment.getView().findViewById(R.id.btn_connect).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        idle();
        assertFalse(activity.isConnected);
        assertSame(activity.homeFragment, activity.currentFragment);
        assertEquals(OpenVPNService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backTwiceOnHomeExitsAndToolbarOpensScreens() {
        activity.findViewById(R.id.imgMenu).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.imgNotification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first back press on home only arms the exit; a second press inside the window
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingDialogOpensOnEveryThirdConnectedScreen() {
        // Every connected screen counts once. Only the third shows the dialog holding ratingBar,
        // and that resets RATE_COUNTER to 0.
        for (int shown = 1; shown <= 3; shown++) {
            activity.changeFragment(activity.connectedFragment);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(shown == 3, dialog != null && dialog.findViewById(R.id.ratingBar) != null);
        }
        assertEquals(0, PrefsHelper.getPref(activity, "RATE_COUNTER", -1));
    }

    @Test
    public void disconnectedWhileSwitchingServersStaysOnConnectingScreen() throws Exception {
        connect();
        // While the switch to Germany is pending, the DISCONNECTED that ends France's connection
        // must leave the connecting screen showing.
        activity.connectToServer(germany, true);
        status(new Intent("connectionState").putExtra("state", "DISCONNECTED"));
        assertSame(activity.serverFragment, activity.currentFragment);
        // once the new server is connected, a later DISCONNECTED goes home
        status(new Intent("connectionState").putExtra("state", "CONNECTED"));
        status(new Intent("connectionState").putExtra("state", "DISCONNECTED"));
        assertSame(activity.homeFragment, activity.currentFragment);
    }

    @Test
    public void backResetsAfterThreeSecondsAndAsksWhileConnecting() {
        activity.onBackPressed();
        // After 3000 ms the armed exit has lapsed, so this press arms it again instead of
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.changeFragment(activity.serverFragment);
        idle();
        // On the connecting screen, back asks for confirmation. Once lastState is CONNECTED, back
        // finishes at once.
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertFalse(activity.isFinishing());
        OpenVPNService.lastState = "CONNECTED";
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
