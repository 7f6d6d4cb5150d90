/*
 * Shows the start screen, whose switch is enabled with a not-running label when the view is
 * created and then kept in step with StunnelIntentService. A SwitchCheckListener handles user
 * changes. A StatusObserver watches runningFlagView, updates the switch and is given that same
 * listener. Every resume sends a resume broadcast to request the current state.
 */
package com.dorrolin.app.sslsocks.gui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.dorrolin.app.R;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import listeners.StatusObserver;
import listeners.SwitchCheckListener;

@SuppressWarnings("WeakerAccess")
public class StartFragment extends Fragment {

    /**
     * The listener
     */
    @Nullable
    public StartFragmentListener listener;

    public StartFragment() {}

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the old host.
        listener = null;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public final void onResume() {
        super.onResume();
        // get the initial state
        StunnelIntentService.sendResumeBroadcast(getActivity());
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // enable the switch, shown as not running
        SwitchCompat startSwitch = requireView().findViewById(R.id.start_switch);
        // This label holds only until runningFlagView delivers a value through the observer.
        startSwitch.setEnabled(true);
        startSwitch.setText(R.string.run_status_not_running);

        Button gotoApp = requireView().findViewById(R.id.btnGotoApp);

        // listen for switch changes
        SwitchCheckListener switchListener = new SwitchCheckListener(this, startSwitch);
        startSwitch.setOnCheckedChangeListener(switchListener);

        Activity activity = getActivity();
        // Without an activity no observer is registered, though the switch listener is already
        // attached.
        if (activity == null) {
            return; // not attached
        }
        StatusObserver observer =
                new StatusObserver(startSwitch, switchListener);

        // keep the switch in step with the service state
        StunnelIntentService.runningFlagView.observe(getViewLifecycleOwner(),
                observer);

    }

    /**
     * Listener for the start fragment.
     */
    public interface StartFragmentListener {

    }
}
