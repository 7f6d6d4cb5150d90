/*
 * Shows the auto-connect switch with its saved state and passes each change to
 * AutoConnectListener.
 */
package com.dorrolin.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dorrolin.app.R;

import app.ads2.PrefsHelper;
import app.ui.AutoConnectListener;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Unset, "autoconnect" is on, as MainActivity reads it.
        SwitchCompat autoConnectSwitch = findViewById(R.id.autoConnectSwitch);
        autoConnectSwitch.setChecked((Boolean) PrefsHelper.getPref(this, "autoconnect", true));
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        autoConnectSwitch.setOnCheckedChangeListener(new AutoConnectListener(this));
    }
}
