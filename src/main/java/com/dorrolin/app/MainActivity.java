/*
 * Hosts the VPN client's main screen: a frame that switches between home, connecting and connected
 * fragments, plus a bottom sheet that lists servers. A connect request starts in connectTOVpn,
 * which validates the server and, for SSD, starts an SSH service and polls until its session is
 * up. It then passes to startVpn and a delayed permission runnable, and comes back through
 * onActivityResult. While the activity is resumed, service states arrive as local broadcasts at
 * statusReceiver, and setStatus turns them into screen changes; stopVpn tears the tunnel down. The
 * flags isConnected, isConnectToNewServer and disconnectPending are shared across these methods
 * and decide which fragment setStatus shows.
 */
package com.dorrolin.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorrolin.app.activities.NotificationActivity;
import com.dorrolin.app.activities.ProfileActivity;
import com.dorrolin.app.models.response.ServerResponse;
import com.dorrolin.app.receivers.DisconnectVPN;
import com.dorrolin.app.services.SSHManagerService;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import io.tooldroid.dialog.ToolDroidDialog$101;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.AdLoadRunnable;
import app.ads.ConnectAdCallback;
import app.ads.DisconnectClickListener;
import app.ads.ResetAdFlagRunnable;
import app.ads.SheetStateListener;

import app.ads2.AdCallbackAdapter;
import app.ads2.AdManager;
import app.ads2.AppConfig;
import app.ads2.PrefsHelper;

import adapter.StatsPresenter;
import controllers.VpnController;
import helpers.ServiceHelper;
import ssh.SshSessionState;
import vpn.ui.ConnectedFragment;
import vpn.ui.ConnectingFragment;
import vpn.ui.HomeFragment;
import vpn.LogFileHandler;
import vpn.VpnHelper;

import ads.LoadRequest;
import ads.NativeAdLoader;
import interstitial.InterstitialAd;

public class MainActivity extends AppCompatActivity {


    /**
     * Static, so one value is shared by every instance of the activity. onCreate and
     * changeFragment (when it shows home) set it to false when Ads_force is "0", and
     * changeFragment sets it back to true otherwise.
     */
    public static boolean adsEnabled = true;
    /**
     * Set by setStatus when it requests the after-connect interstitial, and cleared only in
     * stopVpn.
     */
    public boolean isAdShown = false;
    /**
     * Polls the SSH session during an SSD connect. connectTOVpn cancels any earlier timer before
     * replacing it, so two pollers never run at once.
     */
    public Timer timer;


    /**
     * Set by the first back press on the home screen; a second press while it is set finishes the
     * activity.
     */
    public boolean backPressedOnce = false;

    // Created only for their side effects when the activity is constructed
    {
        new OpenVPNService();
        new LoadRequest(new LoadRequest.Builder());
    }

    /**
     * True from onResume until onStop.
     */
    public boolean isVisible = true;
    /**
     * Last fragment passed to changeFragment. onResume compares against it so it does not replace
     * the connected screen with itself. The first transaction in onCreate does not go through
     * changeFragment, so this stays null until changeFragment runs.
     */
    public Fragment currentFragment = null;

    public BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;
    public RecyclerView serverRecycler;
    public StatsPresenter serverAdapter;
    /**
     * Server that connectTOVpn connects to. connectToServer sets it, and onCreate and onResume
     * restore it from the "lastserver" JSON preference.
     */
    public ServerResponse.Data.Items selectedServer;
    public ImageView bottomSheetImage;
    /**
     * Not cancelable, so it closes only when stopVpn or the pending-disconnect branch of setStatus
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Tracks the tunnel state. It is set on CONNECTED and cleared on DISCONNECTED and in stopVpn,
     * and it decides whether a connect click asks to disconnect or starts a connection.
     */
    public boolean isConnected = false;
    /**
     * True while switching servers, from connectToServer until the next CONNECTED. This keeps the
     * DISCONNECTED caused by stopping the old server from sending the screen home.
     */
    public boolean isConnectToNewServer = false;
    /**
     * When this is set as CONNECTED arrives, setStatus stops the new connection instead of showing
     * it. connectTOVpn clears it at the start of every attempt.
     */
    public boolean disconnectPending = false;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;

    /**
     * Always equal to this; used as the Context for toasts, preferences, services and intents.
     */
    public MainActivity activity = this;

    /**
     * The three fragments are created once in onCreate and reused, so changeFragment, setStatus
     * and onBackPressed can compare them by identity with ==.
     */
    public HomeFragment homeFragment;

    public ConnectingFragment serverFragment;

    public ConnectedFragment connectedFragment;

    public FrameLayout frameLayout;
    public boolean isAdLoaded = false;
    public int retryCount = 0;
    /**
     * The connect button calls this, and connectToServer calls it with null; the view argument is
     * never read. When connected, it only asks for confirmation to disconnect. Otherwise it
     * validates the selected server for the configured protocol. For SSD it starts the SSH service
     * first and defers startVpn until the session reports connected; every other protocol goes
     * straight to startVpn.
     */
    public void connectTOVpn(View view) {

        if (isConnected) {
            showDisconnectDialog();
        } else {

            // Removing dateStart lets the CONNECTED branch of setStatus record a fresh start time
            // for this session, because that branch writes dateStart only when it is absent.
            Reference<Context> mContext = new WeakReference<Context>(activity);
            if (mContext.get() != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext.get()).edit();
                editor.remove("dateStart");
                editor.apply();
            }
            // Clears any disconnect request left from an earlier attempt, so the coming CONNECTED
            // is shown rather than torn down.
            disconnectPending = false;
            // Stunnel needs a non-empty connect address, connect port, accept port and SNI. If any
            // is empty, the attempt stops with a toast before any fragment change, so the user
            // stays on the current screen.
            if (AppConfig.systemSettings.getProtocol().equalsIgnoreCase("Stunnel")
                    && (selectedServer.getConnect_address().isEmpty() || selectedServer.getConnect_port().isEmpty() || selectedServer.getAccept_port().isEmpty() || selectedServer.getSni().isEmpty())) {
                Toast.makeText(activity, "Server configuration is invalid, Please try again with another server", Toast.LENGTH_SHORT).show();
                return;
            }
            // SSD needs a non-empty address, port and file; the same toast-and-return applies.
            if (AppConfig.systemSettings.getProtocol().equalsIgnoreCase("SSD")
                    && (selectedServer.getSsd_address().isEmpty() || selectedServer.getSsd_port().isEmpty() || selectedServer.getSsd_file().isEmpty())) {
                Toast.makeText(activity, "Server configuration is invalid, Please try again with another server", Toast.LENGTH_SHORT).show();
                return;
            }
            if (AppConfig.systemSettings.getProtocol().equalsIgnoreCase("SSD")) {
                // The connecting screen is shown first because the VPN itself only starts after
                // polling succeeds, which takes at least one second.
                changeFragment(serverFragment);
                String ssdAddress = selectedServer.getSsd_address();
                String ssdPort = selectedServer.getSsd_port();
                String sshUser = selectedServer.getSsd_remote();
                String ssdPassword = selectedServer.getSsd_remote_port();
                // The SSH service gets host and port from the SSD fields, and gets the values of
                // the two remote getters under the remoteIP and remotePort extras.
                Intent serviceIntent = new Intent(this, SSHManagerService.class);
                serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");
                serviceIntent.putExtra("host", ssdAddress);
                serviceIntent.putExtra("port", ssdPort);
                serviceIntent.putExtra("remoteIP", sshUser);
                serviceIntent.putExtra("remotePort", ssdPassword);



                // From API 26, a service meant to run in the foreground is started with
                // startForegroundService, which obliges it to call startForeground soon after.
                // Older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(this, serviceIntent);
                } else {
                    startService(serviceIntent);
                }


                if (timer != null) {
                    timer.cancel();
                }


                // Poll once a second until the SSH session is up, then start the VPN
                timer = new Timer();
                // The first check runs after 1000 ms, then every 1000 ms, on the timer's own
                // thread, which is why startVpn is posted to the UI thread. A null session just
                // waits for the next tick. Any exception cancels the timer, and the VPN is then
                // not started.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                        if(SshSessionState.getSession()==null){
                            return;
                        }

                        if(SshSessionState.getSession().isConnected()) {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startVpn();
                                }
                            });
                        }
                        }catch (Exception e){
                            timer.cancel();
                        }
                    }
                }, 1000, 1000);

            } else {
                // Every protocol other than SSD needs no helper session before the VPN starts.
                startVpn();
            }
        }
    }


    /**
     * Replaces the frame's content and shows the toolbar buttons on every screen except the
     * connecting one. Showing home re-reads Ads_force into adsEnabled. Showing the connected
     * screen requests a native ad and advances the rate-dialog counter, so repeated calls with
     * connectedFragment repeat both.
     */
    public final void changeFragment(Fragment fragment) {
        String tag = "Robin";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("changeFragment() called with: fragment = [");
        stringBuilder.append(fragment.toString());
        stringBuilder.append("]");
        Log.d(tag, stringBuilder.toString());
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);


        fragmentTransaction.commit();

        menuButton.setVisibility(fragment == serverFragment ? View.GONE : View.VISIBLE);
        notificationButton.setVisibility(fragment == serverFragment ? View.GONE : View.VISIBLE);
        // Recorded for the identity check in onResume.
        currentFragment = fragment;
        if(fragment==homeFragment){

            if (AppConfig.systemSettings.getAds_force().equals("0")) {
                adsEnabled = false;

            } else {
                adsEnabled = true;

            }
        }

        if (fragment == connectedFragment) {

            // Cleared before each native ad request made for the connected screen.
            isAdLoaded=false;


            // Build the native ad loader and request an ad
            String nativeId = AppConfig.systemSettings.getNative_id();
            NativeAdListener nativeAdListener = new NativeAdListener(this);
            NativeAdLoader adLoader = new NativeAdLoader(this, nativeId, nativeAdListener);
            adLoader.load(AdManager.adConfig);

            // Counts showings of the connected screen. For example, a stored 2 becomes 3 and is
            // saved, the rating dialog appears, and the count is reset to 0. The dialog therefore
            // returns on every third showing.
            int rateCounter = (int) PrefsHelper.getPref(MainActivity.this, "RATE_COUNTER", 0);
            PrefsHelper.putPref(MainActivity.this, "RATE_COUNTER", ++rateCounter);
            if (rateCounter == 3) {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setView(dialogView);
                alertDialog.show();

                // Any touch on the rating bar, not a finished rating, opens the app's store page
                // and closes the dialog. Returning false lets the bar still handle the touch
                // itself.
                dialogView.findViewById(R.id.ratingBar).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Go to play store for reviewing our app
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorrolin.app")));

                        // Dismiss the dialog
                        alertDialog.dismiss();

                        return false;
                    }
                });

                dialogView.findViewById(R.id.txtRateLater).setOnClickListener(new DismissClickListener(alertDialog));


                // The reset happens as soon as the dialog is shown, whatever the user then picks.
                PrefsHelper.putPref(MainActivity.this, "RATE_COUNTER", 0);

            }
        }

    }

    /**
     * Shows a dialog to confirm whether user wants to disconnect or not
     */
    public final void showDisconnectDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_disconnect, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogView);






                // The native_banner view is hidden when AdManager.rewardAd is null. "Yes" hands
                // the dialog to DisconnectClickListener, and "no" only closes it.
                if (AdManager.rewardAd==null){
                    dialogView.findViewById(R.id.native_banner).setVisibility(View.GONE);
                }


        dialogView.findViewById(R.id.yes).setOnClickListener(new DisconnectClickListener(this, alertDialog));
        dialogView.findViewById(R.id.no).setOnClickListener(new DismissClickListener(alertDialog));
        alertDialog.show();
    }

    /**
     * Invoked when clicked on any server.
     *
     * @param server         server data
     * @param connectTOVpn a flag to indicate to connect with selected server or not
     */
    public final void connectToServer(ServerResponse.Data.Items server, boolean connectTOVpn) {

        // Only a non-null server is saved under "lastserver", which onCreate and onResume read
        // back. LAST_CONNECTED_SERVER is written even for null.
        if (server != null) {
            PrefsHelper.putPref(activity, "lastserver", new com.google.gson.Gson().toJson(server));
        }

        selectedServer = server;

        PrefsHelper.putPref(activity, "LAST_CONNECTED_SERVER", new com.google.gson.Gson().toJson(server));
        // The home fragment's views and map may not exist yet, and the coordinates are parsed from
        // strings. A missing fragment, a null server or an unparsable latitude or longitude is
        // caught and logged, so the selection still completes.
        try {
            if (AppConfig.notificationsEnabled) {

            } else {
                homeFragment.updateLocationViews();
            }

            LatLng latLng = new LatLng(Double.parseDouble(server.getCountry().getLat()), Double.parseDouble(server.getCountry().getLng()));

            homeFragment.mapController.zoomOutMap(false, latLng);


        } catch (Exception e) {
            Log.i("TAG", "onClick: Home Fragment is not up " + e.getMessage());
        }

        // Runs after the try block, so the list is refreshed even when the map update failed.
        serverAdapter.refresh();

        // onCreate passes false, which only records the selection without connecting.
        if (!connectTOVpn) return;

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (isConnected) {
            // stopVpn(false) keeps the current screen and sets isConnected to false, so
            // connectTOVpn below takes the connect path. If stopVpn throws, isConnected stays true
            // and connectTOVpn shows the disconnect dialog instead.
            stopVpn(false);
        }

        Log.d("Robin", "newServer() called with: called isConnectToNewServer = [" + isConnectToNewServer + "]");
        // Keeps setStatus from returning to home on the DISCONNECTED that follows the stop, until
        // the new server connects.
        isConnectToNewServer = true;
        connectTOVpn(null);


    }


    /**
     * Starts the vpn
     */
    public final void startVpn() {

        // Acts as a toggle. When already connected, the VPN is stopped instead, and the toast
        // appears only if stopVpn succeeded.
        if (!isConnected) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // This local isConnected shadows the field and means only that an active network is
            // connected or connecting; a null network counts as none.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if (!isConnected) {
                showToast("you have no internet connection !!");
            } else {
                changeFragment(serverFragment);

                // The permission runnable is posted 200 ms after the connecting screen is shown.
                new Handler().postDelayed(new VpnPermissionRunnable(this, 2), 200);
            }

        } else {
            // Passing true also sends the screen back to home.
            boolean res = stopVpn(true);
            if (res) {
                showToast("Disconnect Successfully");
            }
        }
    }


    /**
     * Turns a state name from the VPN service into flags and screen changes. A null or unknown
     * name changes nothing.
     */
    public final void setStatus(String connectionState) {
        if (connectionState != null)
            switch (connectionState) {
                case "DISCONNECTED":
                    updateStatusText("connect");
                    isConnected = false;


                    // After this reset, onResume no longer matches DISCONNECTED. On any screen
                    // other than home, onBackPressed then sees a state that is neither settled
                    // value and opens the disconnect dialog.
                    OpenVPNService.lastState = "";


                    Log.d("Robin", "setStatus() called with: connectionState = [" + connectionState + "] And isConnectToNewServer = [" + isConnectToNewServer + "]");
                    // While switching servers, the DISCONNECTED caused by stopVpn(false) must not
                    // send the user back home.
                    if (!isConnectToNewServer) {
                        changeFragment(homeFragment);
                    }

                    break;
                case "CONNECTED":
                    // A disconnect was requested while the connection was being made. The screen
                    // goes home and the fresh connection is stopped at once; isConnected is never
                    // set for it.
                    if (disconnectPending) {
                        changeFragment(homeFragment);

                        disconnectAndGoHome();
                        progressDialog.dismiss();

                        return;
                    }


                    isConnected = true;
                    // The server switch is finished, so later DISCONNECTED events return to home
                    // again.
                    isConnectToNewServer = false;

                    updateStatusText("connected");

                    // The after-connect interstitial is requested at most once per connection.
                    // AppConfig.isReady and isAdShown are set here and reset only in stopVpn.
                    if(!AppConfig.isReady){

                        Log.d("Robin", "showFullScreenAdmobForConnectVpn() called " + isAdShown);

                        if(!isAdShown) {
                            isAdShown = true;
                            AppConfig.isReady = true;

                            if(isConnected){
                                Log.d("Robin", "TRY TO LOAD showFullScreenAdmobForConnectVpn() called ");

                                ConnectAdCallback callback = new ConnectAdCallback(this);
                                InterstitialAd.load(this, AppConfig.systemSettings.getFull_after_connect(), AdManager.adConfig, new AdCallbackAdapter(callback));
                            }else{
                                isAdShown=false;
                            }
                        }

                    }


                        Reference<Context> mContext = new WeakReference<Context>(activity);

                        if (mContext.get() != null) {
                            if (!PreferenceManager.getDefaultSharedPreferences(mContext.get()).contains("dateStart")) {
                                // elapsedRealtime counts milliseconds since boot, including deep
                                // sleep. It is kept when already present, so a replayed CONNECTED,
                                // such as onCreate passing lastState to setStatus, does not
                                // restart the session timer.
                                PrefsHelper.putPref(activity, "dateStart", SystemClock.elapsedRealtime());

                            }
                        } else {
                            PrefsHelper.putPref(activity, "dateStart", SystemClock.elapsedRealtime());
                        }


                    break;
                case "WAIT":
                    // These states write to serverFragment.stateView without a null check. Callers
                    // in this file wrap setStatus in try/catch, so a missing view is caught
                    // there.
                    serverFragment.stateView.setText("waiting for server connection!!");
                    break;
                case "AUTH":
                    serverFragment.stateView.setText("server authenticating!!");
                    break;
                case "RECONNECTING":
                    // RECONNECTING also refreshes the status text through updateStatusText, which
                    // may itself change stateView before this line sets it.
                    updateStatusText("connecting");

                    serverFragment.stateView.setText("Reconnecting...");
                    break;
                case "NONETWORK":
                    serverFragment.stateView.setText("No network connection");
                    break;
            }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1: on success, StartVpnRunnable runs on a new thread, off the UI thread. A
        // refusal shows a toast and returns to home, leaving the connecting screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                new Thread(new StartVpnRunnable(this, 2)).start();
            } else {
                showToast("Permission Deny !! ");
                changeFragment(homeFragment);
            }
        }

        // Requests 100 and 101 reach vpnCallback only on RESULT_OK. A refusal of either does
        // nothing, and the callback is not told.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {

                if (vpnCallback != null) {
                    vpnCallback.onRequestGranted();
                }

            }
        }else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                if (vpnCallback != null) {
                    vpnCallback.onFollowUpGranted();
                }

            }
        }

    }


    /**
     * Receives the granted results of requests 100 and 101 and is released in onDestroy. While it
     * is null, those results are ignored.
     */
    public VpnController vpnCallback = null;


    @Override
    public final void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Compares what the frame actually holds, not currentFragment.
        Fragment f = supportFragmentManager.findFragmentById(R.id.frame_layout);

        if (f == homeFragment) {
            if (backPressedOnce) finish();
            else {
                // The flag stays set until something clears it, so any later back press on home
                // exits.
                backPressedOnce=true;
                Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
                // A runnable is posted to run 3000 ms after the first press.
                new Handler().postDelayed(new ResetAdFlagRunnable(this), 3000);
            }
        } else {
            // Outside home, back behaves normally only in the two settled states. Anything else,
            // including the empty state that setStatus leaves after DISCONNECTED, asks to confirm
            // a disconnect first.
            if (OpenVPNService.lastState.equals("DISCONNECTED") || OpenVPNService.lastState.equals("CONNECTED")) {
                super.onBackPressed();
            } else {
                showDisconnectDialog();
            }
        }
    }
    public ImageView menuButton,notificationButton;

    /**
     * Order matters: menuButton, notificationButton and the three fragments must exist before
     * setStatus and connectToServer, which call changeFragment.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


            new ToolDroidDialog$101(this);


        setContentView(R.layout.activity_main);


        VpnStatus.context = this;
        serverRecycler = findViewById(R.id.rvServerList);
        LinearLayout checkboxSelected = findViewById(R.id.checkboxSelected);
        ImageView imgUncheck = findViewById(R.id.imgUncheck);
        menuButton = findViewById(R.id.imgMenu);
        notificationButton = findViewById(R.id.imgNotification);

        LinearLayout toolbar = findViewById(R.id.toolbar);

        frameLayout = findViewById(R.id.frame_layout);
        NestedScrollView bottomSheet = findViewById(R.id.bottom_sheet);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        bottomSheetImage = findViewById(R.id.imgForClickBottomSheet);


        Handler handler = new Handler();
        // The runnable receives the same handler and first runs after 1000 ms.
        handler.postDelayed(new AdLoadRunnable(this, handler), 1000);


        ServiceHelper.registerListeners(this);
        ServiceHelper.initialize(this);


        // Notification channels exist from API 26 on, and notifications posted there must name a
        // channel id such as "NOTIFY_CHANNEL_1". Creating a channel that already exists only
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notification_channel);
            String description = getString(R.string.notification_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("NOTIFY_CHANNEL_1", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);

            }
        }

        IntentFilter filter = new IntentFilter("android.mybroadcast");

        myReceiver = new DisconnectVPN();

        // Not exported, so only broadcasts from within the app reach this receiver; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);


            // These must exist before the first transaction below and before setStatus and
            // connectToServer, which compare against them and pass them to changeFragment.
            homeFragment = new HomeFragment();
            serverFragment = new ConnectingFragment();
            connectedFragment = new ConnectedFragment();


        //--------------------------------------------SharedPreferences-----------------------------------

        if((boolean)PrefsHelper.getPref(activity, "isFirstUse", true)){


            PrefsHelper.putPref(activity, "isFirstUse", false);
        }

        // Nested scrolling is off, so the list scrolls together with the enclosing
        // NestedScrollView sheet instead of on its own.
        serverRecycler.setLayoutManager(new LinearLayoutManager(this));
        serverRecycler.setNestedScrollingEnabled(false);
        StatsPresenter adapter = new StatsPresenter(AppConfig.serverList, activity);
        serverAdapter = adapter;
        serverRecycler.setAdapter(adapter);

        // bottom_sheet must be a direct child of a CoordinatorLayout and have a
        // BottomSheetBehavior. Otherwise onCreate throws and the activity fails to start.
        ViewGroup.LayoutParams layoutParams = ((NestedScrollView) findViewById(R.id.bottom_sheet)).getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior viewAsBehavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (viewAsBehavior instanceof BottomSheetBehavior) {
                this.bottomSheetBehavior = (BottomSheetBehavior) viewAsBehavior;
                // The half-expanded state, which showServerList uses, covers 0.8 of the parent's
                // height.
                this.bottomSheetBehavior.setHalfExpandedRatio(0.8f);
                BottomSheetBehavior<NestedScrollView> sheet = this.bottomSheetBehavior;
                SheetStateListener listener = new SheetStateListener(this);

                sheet.addBottomSheetCallback(listener);

            } else {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // This first transaction bypasses changeFragment, so the toolbar buttons keep their layout
        // visibility and no ad or rate logic runs.
        fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, homeFragment);

        fragmentTransaction.commit();

        Log.d("SplashActivity", "Before InitializeVPN");
        try {
            // An empty string means nothing was saved, so no server is restored.
            String lastConnectedServerJson = (String) PrefsHelper.getPref(activity, "lastserver", "");
            if (!lastConnectedServerJson.equals("")) {
                selectedServer = new com.google.gson.Gson().fromJson(lastConnectedServerJson, ServerResponse.Data.Items.class);
            }

            // Replays the service's last known state, so a recreated activity opens on the
            // matching screen and flags.
            setStatus(OpenVPNService.lastState);
            Log.d("SplashActivity", "Main Activity isServiceRunning WITH STATUS " + OpenVPNService.lastState);

            // Start the background thread that writes the VPN log cache
            File file = activity.getCacheDir();
            if (VpnStatus.logThread != null) {
                // quitSafely lets an earlier writer thread finish the messages already queued
                // before it stops, so only one writer thread remains.
                VpnStatus.logThread.quitSafely();
            }
            VpnStatus.logThread = new HandlerThread("LogFileWriter", 1);
            VpnStatus.logThread.start();
            VpnStatus.logHandler = new LogFileHandler(VpnStatus.logThread.getLooper());
            // The cache directory is handed to the new log handler as the object of message 102.
            Message msg = VpnStatus.logHandler.obtainMessage(102, file);
            VpnStatus.logHandler.sendMessage(msg);
        } catch (Exception e) {
            Log.e("SplashActivity", "InitializeVPN failed", e);
        }

        Log.d("SplashActivity", "After InitializeVPN");


        // The server pings run on AsyncTask's background executor, off the UI thread.
        AsyncTask.execute(new PingServersRunnable(this, 1));

        // Selects the app's current server without connecting. This replaces the selection
        // restored from "lastserver" above, even when that server is null.
        connectToServer(AppConfig.currentServer, false);

        // Auto-connect defaults to true when the preference has never been set.
        OpenVPNService.autoConnect = (Boolean) PrefsHelper.getPref(activity, "autoconnect", true);


        if (AppConfig.systemSettings.getAds_force().equals("0")) {
            adsEnabled = false;

        }

    }


    /**
     * Broadcast receiver to get the vpn state and update UI
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        // Two separate try blocks, so an exception in setStatus, such as from a missing stateView,
        // still lets the traffic counters update.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String connectionState = intent.getStringExtra("state");

                setStatus(connectionState);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String duration = intent.getStringExtra("duration");
                String lastPacketReceive = intent.getStringExtra("lastPacketReceive");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");

                // Missing counters are shown as a single space.
                if (byteIn == null) {
                    byteIn = " ";
                }
                if (byteOut == null) {
                    byteOut = " ";
                }

                //Update connection status
                updateConnectionStatus(byteIn, byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public final void onResume() {
        isVisible = true;
        // Registered here and removed in onPause, so states broadcast while paused are missed. The
        // lastState checks below resynchronize the screen.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(statusReceiver,new IntentFilter("connectionState"));

        if (OpenVPNService.lastState.equals("DISCONNECTED")) {
            changeFragment(homeFragment);
            isConnected = false;
        }
        if (OpenVPNService.lastState.equals("CONNECTED")) {
            // Skipping the replacement when the connected screen is already shown avoids rerunning
            // its native ad request and rate counter on every resume.
            if (currentFragment != connectedFragment)
                changeFragment(connectedFragment);
            isConnected = true;
        }

        // Restores the selection when it was lost, for example after the activity was recreated.
        if (selectedServer == null) {
            String lastConnectedServerJson = (String) PrefsHelper.getPref(activity, "lastserver", "");
            if (!lastConnectedServerJson.equals("")) {
                selectedServer = new com.google.gson.Gson().fromJson(lastConnectedServerJson, ServerResponse.Data.Items.class);
            }
        }

        StunnelIntentService.refreshState(this);


        super.onResume();
    }


    public final void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Stops vpn
     * @return boolean: VPN disconnected or not
     */
    public final boolean stopVpn(boolean isGoHome) {
        // Stops the helper service for the protocol first: StunnelIntentService for TROJAN and
        // Stunnel, and SSHManagerService for SSD. It then stops the VPN itself. Any exception on
        // the way makes it return false.
        try {
            // Stop the vpn process
            if (AppConfig.systemSettings.getProtocol().equalsIgnoreCase("TROJAN")||AppConfig.systemSettings.getProtocol().equalsIgnoreCase("Stunnel")) {
                Intent service = new Intent(MainActivity.this, StunnelIntentService.class);
                stopService(service);

            }else if (AppConfig.systemSettings.getProtocol().equalsIgnoreCase("SSD")) {
                Intent service = new Intent(MainActivity.this, SSHManagerService.class);
                stopService(service);
            }

            VpnHelper.stopVpn();


            updateStatusText("connect");
            isConnected = false;


            // Reset the boolean flag showFullScreenAdmobForConnectVpn
            AppConfig.isReady = false;
            isAdShown=false;


            Log.d("Robin", "stopVpn() called with: goToHome = [" + isGoHome + "] called isConnectToNewServer = [" + isConnectToNewServer + "]");
            // connectToServer passes false to stay on the connecting screen while switching
            // servers; startVpn and disconnectAndGoHome pass true.
            if (isGoHome) {
                changeFragment(homeFragment);
            }

            // Dismissed here because the progress dialog cannot be cancelled by the user.
            progressDialog.dismiss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public final boolean disconnectAndGoHome() {
        return stopVpn(true);
    }


    /**
     * Blocking read, so it must run off the UI thread. On the UI thread the platform throws
     * NetworkOnMainThreadException, which is caught and logged, and the result is an empty string.
     * Each line gets "\n" appended, so a body of "a" and "b" returns "a\nb\n". A failure partway
     * through returns the lines read so far.
     */
    public final String getTextFromWeb(String urlAddress) {
        String content = "";
        try {
            URL url = new URL(urlAddress);
            URLConnection urlConnection = url.openConnection();
            try (InputStream is = urlConnection.getInputStream()) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                String line;
                while ((line = br.readLine()) != null) {
                    content = content + line + "\n";
                }
            }

        } catch (Exception e) {
            Log.e("Robin", "getTextFromWeb: ", e);
        }

        return content;
    }

    public void menuClick(View view) {

        Intent intent=null;
        // Only the notification and menu icons open a screen; any other view returns without
        // starting anything.
        switch (view.getId()) {

            case R.id.imgNotification:
                intent=new Intent(activity, NotificationActivity.class);
                break;
            case R.id.imgMenu:
                intent=new Intent(activity, ProfileActivity.class);
                break;
            default:
                return;

        }
        startActivity(intent);
    }


    public void imgForClickBottomSheetClick(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    public DisconnectVPN myReceiver;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(myReceiver);
        if (vpnCallback != null) {
            vpnCallback.release();
        }
    }

    @Override
    public final void onPause() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(statusReceiver);
        super.onPause();
    }


    @Override
    public final void onStop() {
        // Saved so that a later onCreate or onResume can restore the selection.
        if (selectedServer != null) {
            PrefsHelper.putPref(activity, "lastserver", new com.google.gson.Gson().toJson(selectedServer));
        }

        // Cleared here and set again in onResume.
        isVisible = false;
        super.onStop();
    }


    /**
     * Updates the traffic counters on the connected screen.
     *
     * @param in  bytes received
     * @param out bytes sent
     */
    public final void updateConnectionStatus(String in, String out) {
        try {

            // The view fields are null until the connected fragment has created its views. Until
            // then the update is dropped, not queued.
            if (connectedFragment.bytesInView != null && connectedFragment.bytesOutView != null) {
                connectedFragment.bytesInView.setText(in);
                connectedFragment.bytesOutView.setText(out);
            }
        } catch (Exception e) {
            Log.d("Casey", "updateConnectionStatus Error: " + e);
            Log.d("Casey", "updateConnectionStatus Error: " + in);
            Log.d("Casey", "updateConnectionStatus Error: " + out);
        }
    }

    public void showServerList(View btnOpenServerList) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    public final void updateStatusText(String status) {


        try {

        // Text goes to the connecting screen's stateView. Unknown keys leave the text unchanged,
        // and a null status throws, which is caught and logged.
        if (serverFragment.stateView != null) {
            if (status.equals("connect"))
                serverFragment.stateView.setText(activity.getString(R.string.connecting));
            else if (status.equals("connecting")) {
                serverFragment.stateView.setText(activity.getString(R.string.connecting));
            } else if (status.equals("connected")) {
                serverFragment.stateView.setText("Please Wait...");
            } else if (status.equals("tryDifferentServer")) {
                serverFragment.stateView.setText("Try Different\nServer");
            } else if (status.equals("loading")) {
                serverFragment.stateView.setText("Loading Server..");
            } else if (status.equals("invalidDevice")) {
                serverFragment.stateView.setText("Invalid Device");
            } else if (status.equals("authenticationCheck")) {
                serverFragment.stateView.setText("Authentication \n Checking...");
            }
        }
        } catch (Exception e) {
            Log.e("Robin", "status: ", e);
        }
    }


}
