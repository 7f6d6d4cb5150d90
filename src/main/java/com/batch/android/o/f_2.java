package com.batch.android.o;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

import com.dorrolin.app.MainActivity;

public final class f_2 implements Runnable {
    public final int a;
    public final MainActivity b;

    public f_2(MainActivity activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void run() {
        // Kind 2, after the connecting screen shows: ask for the VPN permission (request 1), or go
        // on at once when it is already granted.
        Intent permission = VpnService.prepare(b);
        if (permission != null) {
            b.startActivityForResult(permission, 1);
        } else {
            b.onActivityResult(1, Activity.RESULT_OK, null);
        }
    }
}
