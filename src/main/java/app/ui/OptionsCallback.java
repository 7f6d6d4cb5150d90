/*
 * Handles the app-options reply during splash startup. On success it publishes the system
 * settings, caches them as JSON, sets up ads and then requests the server list. A failed
 * connection, an unsuccessful code or an exception calls SplashActivity.postToMainThread and shows
 * a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.ads2.AppConfig;
import app.ads2.PrefsHelper;
import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.models.response.OptionResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OptionsCallback implements Callback<OptionResponse> {
    public final SplashActivity activity;

    public OptionsCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onFailure(Call<OptionResponse> call, Throwable th) {
        SplashActivity.postToMainThread(this.activity);
        // Only the message is logged here, not the stack trace, unlike the onResponse catch.
        Log.e("SplashActivity", "onFailure: " + th.getMessage());
        Toast.makeText(this.activity, "Server is unreachable", 0).show();
    }

    @Override
    public final void onResponse(Call<OptionResponse> call, Response<OptionResponse> response) {
        try {
            if (response.isSuccessful()) {
                // AppConfig.systemSettings is set before setupAds runs. It is also serialized with
                // Gson and stored under "OPTIONS".
                AppConfig.systemSettings = response.body().getData().getSystem_settings();
                // Gson writes a null systemSettings as the string "null", so a reply with no
                // settings still stores a value.
                PrefsHelper.putPref(this.activity.getApplicationContext(), "OPTIONS", new Gson().toJson(AppConfig.systemSettings));
                // setupAds runs before requestServerList. If setupAds throws, the server request
                // is skipped and the error is reported as "Error in Parse Data".
                this.activity.setupAds();
                SplashActivity.requestServerList(this.activity);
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
