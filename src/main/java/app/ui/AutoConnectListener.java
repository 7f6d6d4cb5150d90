/*
 * Reacts to the auto-connect switch on the settings screen by recording the new switch state in
 * two places: the static OpenVPNService.autoConnect flag and the stored "autoconnect" preference.
 */
package app.ui;

import android.widget.CompoundButton;

import com.dorrolin.app.activities.SettingActivity;

import app.ads2.PrefsHelper;
import de.blinkt.openvpn.core.OpenVPNService;

import java.util.Objects;

public final class AutoConnectListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public AutoConnectListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingActivity settingActivity = this.activity;
        // Throws NullPointerException if the listener was built without an activity, before either
        // value is written.
        Objects.requireNonNull(settingActivity);
        // OpenVPNService.autoConnect and the stored "autoconnect" preference both take the switch
        // state. The branches differ only in the value written.
        if (isChecked) {
            OpenVPNService.autoConnect = true;
            PrefsHelper.putPref(settingActivity, "autoconnect", true);
        } else {
            OpenVPNService.autoConnect = false;
            PrefsHelper.putPref(settingActivity, "autoconnect", false);
        }
    }
}
