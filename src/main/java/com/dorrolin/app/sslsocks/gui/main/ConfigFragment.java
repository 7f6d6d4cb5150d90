package com.dorrolin.app.sslsocks.gui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorrolin.app.R;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * The config tab: the config.conf the service runs stunnel with.
 */
public class ConfigFragment extends Fragment {

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    /** Reads the file each time the tab shows, as the service writes it on every start. */
    @Override
    public final void onResume() {
        super.onResume();
        TextView textView = requireView().findViewById(R.id.text);
        File config = new File(requireContext().getFilesDir(), "config.conf");
        try (BufferedSource source = Okio.buffer(Okio.source(config))) {
            textView.setText(source.readUtf8());
        } catch (IOException e) {
            // not written yet: the service has not run
            textView.setText("");
        }
    }
}
