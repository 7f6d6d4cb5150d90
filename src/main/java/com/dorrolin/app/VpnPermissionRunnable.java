package com.dorrolin.app;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

public final class VpnPermissionRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public VpnPermissionRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 2, after the connecting screen shows: ask for the VPN permission (request 1), or go
        // on at once when it is already granted.
        Intent permission = VpnService.prepare(activity);
        if (permission != null) {
            activity.startActivityForResult(permission, 1);
        } else {
            activity.onActivityResult(1, Activity.RESULT_OK, null);
        }
    }
}
