/*
 * Flips the dark-theme setting on each click. It toggles the profile screen's darkTheme flag,
 * stores it under "dark", and applies the matching app-wide night mode.
 */
package app.ui;

import android.view.View;

import app.ads2.PrefsHelper;
import com.dorrolin.app.activities.ProfileActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class DarkModeToggleListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public DarkModeToggleListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean darkTheme = !this.activity.darkTheme;
        this.activity.darkTheme = darkTheme;
        // The preference is written with ProfileActivity's own activity field as the context.
        PrefsHelper.putPref(this.activity.activity, "dark", darkTheme);
        // Reads the flag just written, so the night mode applied always matches the stored value.
        if (this.activity.darkTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
