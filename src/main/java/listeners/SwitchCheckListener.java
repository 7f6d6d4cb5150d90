package listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dorrolin.app.sslsocks.service.StunnelIntentService;

/**
 * Starts or stops the stunnel service as the start switch is turned on or off. The switch stays
 * disabled until the service reports its new state (see {@link StatusObserver}).
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Fragment fragment;
    public final SwitchCompat startSwitch;

    public SwitchCheckListener(Fragment startFragment, SwitchCompat startSwitch) {
        this.fragment = startFragment;
        this.startSwitch = startSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = fragment.getContext();
        if (context == null) {
            return; // not attached
        }
        startSwitch.setEnabled(false);
        if (isChecked) {
            StunnelIntentService.start(context);
        } else {
            context.stopService(new Intent(context, StunnelIntentService.class));
        }
    }
}
