/*
 * Handles the notifications reply during splash startup. A successful reply puts the items in
 * AppConfig.notifications and sets initDone. Two seconds later it opens MainActivity and finishes
 * the splash screen, but only if the banner has also loaded by then. A failed connection, an
 * unsuccessful code and a parse error each go through SplashActivity.postToMainThread and show a
 * toast.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.ads2.AppConfig;
import com.dorrolin.app.MainActivity;
import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.models.response.NotificationResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationCallback implements Callback<NotificationResponse> {
    public final SplashActivity activity;

    public NotificationCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onFailure(Call<NotificationResponse> call, Throwable th) {
        SplashActivity.postToMainThread(this.activity);
        Log.e("SplashActivity", "onFailure: ", th);
        Toast.makeText(this.activity, "Server is unreachable", 0).show();
    }

    @Override
    public final void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
        try {
            if (response.isSuccessful()) {
                AppConfig.notifications = response.body().getData().getItems();
                // initDone must be set before the delayed check, which needs it together with
                // bannerLoaded.
                this.activity.initDone = true;
                // new Handler() binds to the calling thread's looper. Retrofit delivers callbacks
                // on the Android main thread by default, so the delayed check runs there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        SplashActivity splashActivity = NotificationCallback.this.activity;
                        // If bannerLoaded is still false when this runs, the splash screen stays
                        // open and this check is not retried.
                        if (splashActivity.bannerLoaded && splashActivity.initDone) {
                            splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(), MainActivity.class));
                            // Finishing removes the splash screen from the back stack, so pressing
                            // back in MainActivity does not return to it.
                            splashActivity.finish();
                        }
                    }
                }, 2000);
            } else {
                SplashActivity.postToMainThread(this.activity);
                SplashActivity splashActivity = this.activity;
                StringBuilder sb = new StringBuilder();
                sb.append("Response is Invalid. Code:");
                sb.append(response.code());
                Toast.makeText(splashActivity, sb.toString(), 0).show();
            }
        } catch (Exception e) {
            SplashActivity.postToMainThread(this.activity);
            Log.e("SplashActivity", "onResponse Catch: ", e);
            Toast.makeText(this.activity, "Error in Parse Data", 0).show();
        }
    }
}
