/*
 * Handles the reply that supplies the API server's base URL during splash startup. On success the
 * URL is stored in AppConfig.baseUrl, an ApiService built for it replaces the activity's
 * apiService, and the app-version check follows. On any failure it calls
 * SplashActivity.postToMainThread and shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.ads2.AppConfig;
import app.network.ApiService;
import app.network.RetrofitClient;
import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.models.response.BaseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ServerCallback implements Callback<BaseApi> {
    public final SplashActivity activity;

    public ServerCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onFailure(Call<BaseApi> call, Throwable th) {
        SplashActivity.postToMainThread(this.activity);
        Log.e("SplashActivity", "onFailure: ", th);
        Toast.makeText(this.activity, "Server is unreachable", 0).show();
    }

    @Override
    public final void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
        try {
            if (response.isSuccessful()) {
                // A null body throws here, and the catch reports it as a parse error.
                String server = response.body().getServer();
                AppConfig.baseUrl = server;
                // apiService is replaced before requestAppVersion runs, so any later use of it
                // targets the server just returned.
                this.activity.apiService = RetrofitClient.getClient(server).create(ApiService.class);
                SplashActivity.requestAppVersion(this.activity);
                return;
            }
            SplashActivity.postToMainThread(this.activity);
            SplashActivity splashActivity = this.activity;
            StringBuilder sb = new StringBuilder();
            sb.append("Response is Invalid. Code:");
            sb.append(response.code());
            Toast.makeText(splashActivity, sb.toString(), 0).show();
        } catch (Exception e) {
            SplashActivity.postToMainThread(this.activity);
            Log.e("SplashActivity", "onResponse Catch: ", e);
            Toast.makeText(this.activity, "Error in Parse Data", 0).show();
        }
    }
}
