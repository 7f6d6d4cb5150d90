package app.callbacks;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * What a VpnController does once allowed: kind 0 starts the OpenVPN profile saved as
 * "open_vpn_profile", kind 1 disconnects the VPN.
 */
public final class VpnCallback implements Runnable {
    public final Context context;
    public final int kind;

    public VpnCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(context, OpenVPNService.class);
        if (kind == 0) {
            intent.putExtra("profile", PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("open_vpn_profile", ""));
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
