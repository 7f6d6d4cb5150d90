/*
 * Dismisses the dialog it was built with whenever the view it is attached to is clicked, so
 * several buttons can share one close action.
 */
package com.dorrolin.app;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
