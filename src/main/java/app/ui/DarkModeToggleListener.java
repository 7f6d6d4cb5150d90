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
        ProfileActivity profileActivity = this.activity;
        // The flag is flipped and saved before it is applied, so the stored "dark" value always
        // matches the mode chosen.
        boolean z = !profileActivity.darkTheme;
        profileActivity.darkTheme = z;
        PrefsHelper.putPref(profileActivity.activity, "dark", z);
        // Dark selects argument 2 and light selects 1.
        if (this.activity.darkTheme) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
        }
    }
}
