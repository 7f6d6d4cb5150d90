/*
 * Sets the dark-mode switch from the "dark" preference and leaves its clicks to
 * DarkModeToggleListener. It posts a VisibilityRunnable for one second after creation and opens
 * SettingActivity from the settings button.
 */
package com.dorrolin.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dorrolin.app.R;

import app.ads2.PrefsHelper;
import app.ui.DarkModeToggleListener;
import app.ui.VisibilityRunnable;

public class ProfileActivity extends AppCompatActivity {

    public ProfileActivity activity = this;
    public boolean darkTheme;
    public View progressCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // An unset preference reads as false.
        darkTheme = (Boolean) PrefsHelper.getPref(activity, "dark", false);

        progressCard = findViewById(R.id.progressCard);
        // A Handler built without a looper uses the creating thread's looper, here the main
        // thread.
        new Handler().postDelayed(new VisibilityRunnable(this), 1000);

        SwitchCompat darkModeSwitch = findViewById(R.id.darkModeSwitch);
        darkModeSwitch.setChecked(darkTheme);
        darkModeSwitch.setOnClickListener(new DarkModeToggleListener(this));

        findViewById(R.id.settingButton).setOnClickListener(view -> startActivity(new Intent(activity, SettingActivity.class)));
    }
}
