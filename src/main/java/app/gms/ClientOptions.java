package app.gms;

import com.google.android.gms.common.api.Api;

/**
 * The options a ClientBuilder builds its client with.
 */
public interface ClientOptions extends Api.ApiOptions {
}
