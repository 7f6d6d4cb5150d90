/*
 * Handles the stop broadcast sent by the Stop action of the foreground notification. When a VPN
 * profile name is saved, it first starts OpenVPNIntentService, whose worker builds a VpnController
 * with a VpnCallback and calls start on it. In every case it then stops StunnelIntentService,
 * which runs that service's onDestroy cleanup.
 */
package com.dorrolin.app.sslsocks.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import app.callbacks.VpnCallback;
import controllers.VpnController;

public class ServiceStopReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A value of only spaces counts as no profile because it is trimmed before the length
        // check, and a missing key reads as the empty default.
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getString("open_vpn_profile", "").trim().length() > 0) {
            Intent disconnectVPNIntent = new Intent(context, OpenVPNIntentService.class);
            context.startService(disconnectVPNIntent);
        }
        context.stopService(new Intent(context, StunnelIntentService.class));
    }

    public static class OpenVPNIntentService extends IntentService {
        public VpnController vpnController;

        public OpenVPNIntentService() {
            super("OpenVPNIntentService");
        }

        @Override
        public final void onHandleIntent(Intent intent) {
            // A new controller is built for each intent handled and stored in the field, replacing
            // any earlier one.
            vpnController = new VpnController(this, new VpnCallback(this, 1));
            vpnController.start();
        }
    }
}
