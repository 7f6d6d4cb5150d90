package listeners;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.dorrolin.app.R;

/**
 * Keeps the start switch in step with the service's running flag, without calling the switch's
 * listener (which would start or stop the service again).
 */
public final class StatusObserver implements Observer<Boolean> {

    public final SwitchCompat startSwitch;
    public final SwitchCheckListener switchListener;

    public StatusObserver(SwitchCompat startSwitch, SwitchCheckListener switchCheckListener) {
        this.startSwitch = startSwitch;
        this.switchListener = switchCheckListener;
    }

    @Override
    public final void onChanged(Boolean running) {
        startSwitch.setOnCheckedChangeListener(null);
        startSwitch.setChecked(running);
        startSwitch.setOnCheckedChangeListener(switchListener);
        startSwitch.setText(running ? R.string.run_status_running : R.string.run_status_not_running);
        startSwitch.setEnabled(true);
    }
}
