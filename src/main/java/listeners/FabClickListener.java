/*
 * Starts the file editor from the floating button of the sslsocks screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dorrolin.app.sslsocks.gui.main.MainActivity;

import files.FileEditorActivity;

/**
 * Opens the file editor for a new file (no EXISTING_FILE_NAME).
 */
public final class FabClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public FabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The editor goes through vpnPermissionLauncher, so the result it finishes with reaches
        // that launcher's callback.
        activity.vpnPermissionLauncher.launch(new Intent(activity, FileEditorActivity.class));
    }
}
