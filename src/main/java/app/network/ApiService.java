/*
 * Retrofit interface: each method returns an unstarted Call that the caller runs with execute or
 * enqueue, and the JSON reply is parsed into the declared model by the Gson converter
 * RetrofitClient adds.
 */
package app.network;

import com.dorrolin.app.models.requests.ApplicationVersionRequest;
import com.dorrolin.app.models.requests.BaseUrlRequest;
import com.dorrolin.app.models.requests.LoginRequest;
import com.dorrolin.app.models.requests.NotificationRequest;
import com.dorrolin.app.models.requests.OptionRequest;
import com.dorrolin.app.models.requests.ServerRequest;
import com.dorrolin.app.models.response.ApplicationVersion;
import com.dorrolin.app.models.response.BaseApi;
import com.dorrolin.app.models.response.LoginResponse;
import com.dorrolin.app.models.response.NotificationReadResponse;
import com.dorrolin.app.models.response.NotificationResponse;
import com.dorrolin.app.models.response.OptionResponse;
import com.dorrolin.app.models.response.ServerResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls, each posting its request model as JSON; paths are relative to the base URL.
 */
public interface ApiService {
    /**
     * Without a leading "/", each path is appended to the base URL's own path: with a base ending
     * "/v1/", this posts to "/v1/base-url".
     */
    @POST("base-url")
    Call<BaseApi> getBaseUrl(@Body BaseUrlRequest request);

    @POST("application-version")
    Call<ApplicationVersion> getApplicationVersion(@Body ApplicationVersionRequest request);

    @POST("options")
    Call<OptionResponse> getOptions(@Body OptionRequest request);

    @POST("login")
    Call<LoginResponse> login(@Body LoginRequest request);

    /** Answers 401 when the request's Authorization token is not valid. */
    @POST("servers")
    Call<ServerResponse> getServers(@Body ServerRequest request);

    /**
     * Uses the same request model as readNotification, which reads its notification_id.
     */
    @POST("notifications")
    Call<NotificationResponse> getNotifications(@Body NotificationRequest request);

    /** Marks the request's notification_id read. */
    @POST("notifications/read")
    Call<NotificationReadResponse> readNotification(@Body NotificationRequest request);
}
