// Stand-in for the OpenVPN core library's connection handle (de.blinkt.openvpn, not served): pausedCallback is
// the callback asked before resuming, resume() resumes by starting the service again with the profile.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

public class VpnConnection {
    public PausedState.Callback pausedCallback;
    private final Context context;
    private final String profile;

    public VpnConnection(Context context, String profile) {
        this.context = context;
        this.profile = profile;
    }

    public void resume() {
        context.startService(new Intent(context, OpenVPNService.class).putExtra("profile", profile));
    }
}
