package app.ads;

import android.view.View;

import androidx.appcompat.app.d_2;

/**
 * Closes the given dialog on click and holds no other state.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final d_2 dialog;

    public DismissClickListener(d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
