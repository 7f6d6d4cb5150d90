package com.batch.android.f0;

import de.blinkt.openvpn.core.a_2;
import de.blinkt.openvpn.core.c_2;
import de.blinkt.openvpn.core.d_2;

public final class j_2 implements Runnable {
    public final int a;
    public final Object b;

    public j_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        // Kind 0 passes the target to b_2.f; every other kind takes the default branch and needs a
        // d_2 target.
        switch (this.a) {
            case 0: {
                b_2.f((b_2)this.b);
                break;
            }
            default: {
                d_2 owner = (d_2)this.b;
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
