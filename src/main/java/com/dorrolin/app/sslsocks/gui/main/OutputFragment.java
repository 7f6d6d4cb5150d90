/*
 * Inflates the shared text layout and writes each value of StunnelIntentService.statusMessageView
 * into its TextView.
 */
package com.dorrolin.app.sslsocks.gui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorrolin.app.R;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

/**
 * The output tab: what stunnel printed, as the service posts it.
 */
public class OutputFragment extends Fragment {

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        TextView textView = view.findViewById(R.id.text);
        // Tied to the view's lifecycle, the observer stops when the view is destroyed, and a
        // recreated view gets the latest value again. Each value is cast, so it must be a
        // CharSequence.
        StunnelIntentService.statusMessageView.observe(getViewLifecycleOwner(),
                message -> textView.setText((CharSequence) message));
    }
}
