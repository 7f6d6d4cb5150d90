package app.gms;

import android.content.Context;
import android.os.Looper;

import k5.a_2;
import k5.d_2;
import m5.c_2;

public final class ClientBuilder extends a_2.a_3 {
    @Override
    public final a_2.e_2 a(Context context, Looper looper, c_2 clientSettings, Object obj, d_2.a_2 connectionCallbacks, d_2.b_2 connectionFailedListener) {
        // Any options object that is not a ClientOptions fails here with ClassCastException.
        ClientOptions clientOptions = (ClientOptions) obj;
        throw null;
    }
}
