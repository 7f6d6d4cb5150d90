package vpn;

import de.blinkt.openvpn.core.PausedState;
import de.blinkt.openvpn.core.VpnConnection;

public final class ResumeVpnRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ResumeVpnRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 passes the target to b_2.f; every other kind takes the default branch and needs a
        // VpnConnection target.
        switch (this.kind) {
            case 0: {
                b_2.f((b_2)this.target);
                break;
            }
            default: {
                VpnConnection owner = (VpnConnection)this.target;
                PausedState.Callback listener = owner.pausedCallback;
                // A null callback counts as false, so resume() runs only when pausedCallback is set
                // and mayResume() returns true.
                if (listener != null && listener.mayResume()) {
                    owner.resume();
                    return;
                }
            }
        }
    }
}
