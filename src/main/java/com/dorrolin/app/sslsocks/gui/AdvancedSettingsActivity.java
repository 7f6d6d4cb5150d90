/*
 * Shows the advanced settings screen with an Up button and runs StunnelVersionTask on a separate
 * thread. The fragment fills its version preference from AppVersion and observes the activity's
 * version LiveData, so the stunnel version summary updates whenever a value arrives. The thread is
 * interrupted when the activity is destroyed.
 */
package com.dorrolin.app.sslsocks.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dorrolin.app.R;

import stunnel.AppVersion;
import stunnel.StunnelVersionTask;

import java.util.Objects;

public final class AdvancedSettingsActivity extends AppCompatActivity {

    /**
     * version is the same object under a second name, so a value set on mutableVersion reaches the
     * fragment's observer; LiveData also delivers the last value once observing starts, so a
     * result ready before the view exists still shows.
     */
    public final MutableLiveData<String> mutableVersion = new MutableLiveData<>();
    // observed by the fragment
    public final MutableLiveData<String> version = mutableVersion;
    public Thread settingsThread = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException if setting the toolbar produced no action bar, before the Up
        // button is enabled.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        /* we detect the version outside the fragment, on a worker thread */
        StunnelVersionTask stunnelVersionTask = new StunnelVersionTask(this);
        // The task is given this activity; settingsThread keeps the thread so onDestroy can
        // interrupt it.
        settingsThread = new Thread(stunnelVersionTask);
        settingsThread.start();
    }

    @Override
    public final void onDestroy() {
        // Set in onCreate; an interrupt only signals the task and does not wait for it to end.
        settingsThread.interrupt();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragment containing the advanced settings. Used by the
     * {@link AdvancedSettingsActivity} to show the app settings.
     */
    public static class AdvancedSettingsActivityFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(@Nullable Bundle savedInstanceState, String rootKey) {
            // just set the settings
            setPreferencesFromResource(R.xml.advanced_settings, rootKey);

            // show the app version
            Preference version = findPreference("version");
            if (version != null) {
                version.setSummary(AppVersion.versionString);
            }
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // get the stunnel prefs
            final Preference stunnelPrefs =
                    findPreference("stunnelVersion");

            // get the hosting activity
            final AdvancedSettingsActivity activity =
                    (AdvancedSettingsActivity) getActivity();

            // onCreatePreferences runs during onCreate, before this method, so findPreference
            // already sees the tree; the view lifecycle owner removes the observer when the
            // fragment's view is destroyed.
            if (stunnelPrefs != null && activity != null) {

                // register observer
                activity.version.observe(getViewLifecycleOwner(),
                        version -> stunnelPrefs.setSummary(version));
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }
}
