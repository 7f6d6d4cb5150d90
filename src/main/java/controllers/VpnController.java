package controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import app.callbacks.VpnCallback;

/**
 * Drives the OpenVPN core for the profile saved as "open_vpn_profile": start() asks for the VPN
 * permission (request 100) where an activity can ask and it is missing, then runs the callback
 * (start or stop the saved profile). The activities pass the results of requests 100 and 101 in.
 */
public class VpnController {
    public final Context context;
    public VpnCallback callback;

    public VpnController(Context context, VpnCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void start() {
        Intent permission = VpnService.prepare(context);
        if (permission != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(permission, 100);
        } else {
            onRequestGranted();
        }
    }

    /** Request 100 granted: runs the callback, unless released. */
    public final void onRequestGranted() {
        if (callback != null) {
            callback.run();
        }
    }

    /** Request 101 granted: checks the permission again from the start. */
    public final void onFollowUpGranted() {
        start();
    }

    /** The activity is gone: a result arriving later runs nothing. */
    public final void release() {
        callback = null;
    }
}
