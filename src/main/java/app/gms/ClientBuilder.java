/*
 * Supplies the factory that Google Play services calls to build an Api.Client, passing the API's
 * options as an untyped object.
 */
package app.gms;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class ClientBuilder extends Api.AbstractClientBuilder<Api.Client, Object> {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The options must be a ClientOptions; any other non-null type fails this cast with
        // ClassCastException.
        ClientOptions clientOptions = (ClientOptions) obj;
        throw null;
    }
}
