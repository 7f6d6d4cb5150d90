package vpn;

import de.blinkt.openvpn.core.a_2;
import de.blinkt.openvpn.core.c_2;
import de.blinkt.openvpn.core.d_2;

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
        // d_2 target.
        switch (this.kind) {
            case 0: {
                b_2.f((b_2)this.target);
                break;
            }
            default: {
                d_2 owner = (d_2)this.target;
                c_2.a_2 listener = owner.k;
                // A null listener counts as false, so i() runs only when k is set and c() returns
                // true.
                if (((listener == null ? false : ((a_2)listener).c()) ? true : false) != false) {
                    owner.i();
                    return;
                }
            }
        }
    }
}
