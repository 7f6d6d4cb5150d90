package com.dorrolin.app.sslsocks.gui.main;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dorrolin.app.R;
import com.dorrolin.app.sslsocks.gui.AdvancedSettingsActivity;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import java.lang.ref.WeakReference;

import controllers.VpnController;
import files.FileEditorActivity;
import files.FileEntry;
import files.StunnelManager;
import listeners.FabClickListener;
import listeners.TabTitleProvider;
import helpers.ServiceHelper;

/**
 * This is the main activity
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class MainActivity extends AppCompatActivity implements StunnelManager.FileSelectionListener {

    /**
     * Application context, set in onCreate
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Fab
     */
    public FloatingActionButton fab;

    /**
     * Notified of activity results and of destruction
     */
    public VpnController vpnController = null;
    /**
     * Launches the file editor
     */
    public final ActivityResultLauncher<Intent> vpnPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), new VpnPermissionCallback(this));

    /**
     * Reference to the stunnel manager
     */
    public WeakReference<StunnelManager> stunnelManagerRef;

    /** {@inheritDoc} */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.stunnel_main_activity);

        appContext = getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set up the ViewPager with an adapter that returns a fragment for each of the tabs.
        ViewPager2 viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new TabsAdapter(this));

        TabLayout tabLayout = findViewById(R.id.tabs);

        String[] titlesArray =
                getResources().getStringArray(R.array.tabs_array);

        // Connect the Tabs with the ViewPager.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabTitleProvider(titlesArray));
        tabLayoutMediator.attach();

        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new FabClickListener(this));

        // sort out the fab when switching between tabs
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                if (position == 3) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        ServiceHelper.requestServiceState(this);

        ServiceHelper.updateServiceState(this);

        // Create the notification channel.  This has to be done before posting any notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = getString(R.string.notification_channel);
            String description = getString(R.string.notification_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel =
                    new NotificationChannel(
                            "NOTIFY_CHANNEL_1",
                            name,
                            importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onFileSelected(FileEntry.FileItem mode) {

        Intent editorIntent = new Intent(this, FileEditorActivity.class);
        editorIntent.putExtra("EXISTING_FILE_NAME",
                mode.fileName);

        vpnPermissionLauncher.launch(editorIntent);
    }

    /** {@inheritDoc} */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 100:
                if (resultCode == RESULT_OK) {
                    VpnController controller = vpnController;
                    if (controller != null) {
                        controller.onRequestGranted();
                    }
                }
                break;

            case 101:
                if (resultCode == RESULT_OK) {

                    VpnController controller = vpnController;
                    if (controller != null) {
                        controller.onFollowUpGranted();
                    }
                }
                break;
            default:
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final void onDestroy() {

        super.onDestroy();

        VpnController controller = vpnController;
        if (controller != null) {
            controller.release();
        }
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, AdvancedSettingsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        StunnelIntentService.sendResumeBroadcast(this);
    }

    /**
     * A {@link FragmentStateAdapter} for the tabs of the activity.
     */
    public final class TabsAdapter extends FragmentStateAdapter {

        /**
         * Create a TabsAdapter
         *
         * @param fa the hosting activity
         */
        public TabsAdapter(FragmentActivity fa) {
            super(fa);
        }

        /**
         * {@inheritDoc}
         */
        @NonNull
        @Override
        public final Fragment createFragment(int position) {
            switch (position) {
                case 1:
                    return new OutputFragment();
                case 2:
                    return new ConfigFragment();
                case 3:
                    StunnelManager stunnelManager = new StunnelManager();
                    stunnelManagerRef = new WeakReference<>(stunnelManager);
                    return stunnelManager;
                default:
                    return new StartFragment();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final int getItemCount() {
            return 4;
        }
    }
}
