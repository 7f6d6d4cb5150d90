/*
 * Passes a granted result to the activity's VPN controller, which runs its callback.
 */
package com.dorrolin.app.sslsocks.gui.main;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import controllers.VpnController;

/**
 * The result of the sslsocks MainActivity's vpnPermissionLauncher: granted goes to its VPN
 * controller like request 100.
 */
public final class VpnPermissionCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public VpnPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // The controller is read when the result arrives, not when this callback is made.
        VpnController controller = activity.vpnController;
        // A refused result or a controller not yet set does nothing, and nothing asks again.
        if (result.getResultCode() == Activity.RESULT_OK && controller != null) {
            controller.onRequestGranted();
        }
    }
}
