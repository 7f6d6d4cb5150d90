/*
 * Handles the server-list reply during splash startup. The list arrives encrypted; it is
 * decrypted, parsed with Gson into ServerResponse.Data and set back on the body. The items then
 * become AppConfig.serverList, and a fast one becomes AppConfig.currentServer. The notification
 * request follows while the last list entry is saved in the background. A 401 reply re-requests
 * the application token, and other failures call SplashActivity.postToMainThread and show a toast.
 */
package app.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.ads2.AppConfig;
import app.ads2.Decryptor;
import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.models.response.ServerResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ServerDataCallback implements Callback<ServerResponse> {
    public final SplashActivity activity;
    /**
     * Fixed at 1 with no other assignment, so the list-update branch below always runs.
     */
    public final int updateItems = 1;

    public ServerDataCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onFailure(Call<ServerResponse> call, Throwable th) {
        SplashActivity.postToMainThread(this.activity);
        Log.e("SplashActivity", "onFailure: ", th);
        Toast.makeText(this.activity, "Server is unreachable", 0).show();
    }

    @Override
    public final void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
        try {
            if (response.isSuccessful()) {
                // The payload arrives encrypted and is decoded into the data object here.
                response.body().setData(new Gson().fromJson(Decryptor.decrypt(response.body().getDataEncrypted(), this.activity.activity), ServerResponse.Data.class));
                if (this.updateItems == 1) {
                    AppConfig.serverList = response.body().getData().getItems();
                    // The loop does not stop at a match. With several fast servers the last one
                    // wins; with none, currentServer keeps its earlier value.
                    for (int i = 0; i < AppConfig.serverList.size(); i++) {
                        if (AppConfig.serverList.get(i).isFast()) {
                            AppConfig.currentServer = AppConfig.serverList.get(i);
                        }
                    }
                }
                SplashActivity.requestNotificationToken(this.activity);
                // AsyncTask.execute runs the save on AsyncTask's serial background executor. It
                // reads the AppConfig.serverList assigned just above.
                AsyncTask.execute(new SaveLastServerRunnable(this));
            } else if (response.code() == 401) {
                // A 401 reply asks for a new application token instead of showing the error toast.
                SplashActivity.requestApplicationToken(this.activity);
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
