package vpn;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.g_2;

public final class VpnHelper {

    /**
     * Stops the OpenVPN service through the context MainActivity handed the core; the service
     * reports DISCONNECTED as it ends.
     */
    public static void stopVpn() {
        Context context = g_2.a;
        context.stopService(new Intent(context, OpenVPNService.class));
    }
}
