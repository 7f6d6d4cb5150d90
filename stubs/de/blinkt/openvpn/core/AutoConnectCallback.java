// Stand-in for the OpenVPN core library's pause listener (de.blinkt.openvpn, not served): it says
// whether a paused connection may go on, here whether autoconnect is set.
package de.blinkt.openvpn.core;

public class AutoConnectCallback implements PausedState.Callback {
    @Override
    public boolean mayResume() {
        return OpenVPNService.autoConnect;
    }
}
