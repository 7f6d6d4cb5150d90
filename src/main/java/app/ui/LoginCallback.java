/*
 * Handles the login reply during splash startup. On success it stores the returned token under
 * "TOKEN" and moves startup on to the server-list request. On a failed connection, an unsuccessful
 * HTTP code, or any exception while reading the body, it calls SplashActivity.postToMainThread and
 * shows a short toast naming the problem.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.ads2.PrefsHelper;
import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.models.response.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback<LoginResponse> {
    public final SplashActivity activity;

    public LoginCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onFailure(Call<LoginResponse> call, Throwable th) {
        SplashActivity.postToMainThread(this.activity);
        Log.e("SplashActivity", "onFailure: ", th);
        Toast.makeText(this.activity, "Server is unreachable", 0).show();
    }

    @Override
    public final void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        try {
            if (response.isSuccessful()) {
                // A null body or null data throws here and lands in the catch. The token is
                // therefore written only when the whole chain is present, and the server list is
                // requested only after it is stored.
                PrefsHelper.putPref(this.activity.getApplicationContext(), "TOKEN", response.body().getData().getToken());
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
