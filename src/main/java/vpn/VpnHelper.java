package vpn;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

public final class VpnHelper {

    /**
     * Stops the OpenVPN service through the context MainActivity handed the core; the service
     * reports DISCONNECTED as it ends.
     */
    public static void stopVpn() {
        Context context = VpnStatus.context;
        context.stopService(new Intent(context, OpenVPNService.class));
    }
}
