// Stand-in for the OpenVPN core library's connection handle (de.blinkt.openvpn, not served): k is the
// listener asked before resuming, i() resumes by starting the service again with the profile.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

public class d_2 {
    public c_2.a_2 k;
    private final Context context;
    private final String profile;

    public d_2(Context context, String profile) {
        this.context = context;
        this.profile = profile;
    }

    public void i() {
        context.startService(new Intent(context, OpenVPNService.class).putExtra("profile", profile));
    }
}
