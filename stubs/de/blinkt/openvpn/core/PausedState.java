// Stand-in for the OpenVPN core library's device-state holder (de.blinkt.openvpn, not served): only
// its listener type is named by the app.
package de.blinkt.openvpn.core;

public class PausedState {
    /** Says whether a paused connection may go on. */
    public interface Callback {
        boolean mayResume();
    }
}
