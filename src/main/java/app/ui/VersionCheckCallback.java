/*
 * Compares the latest version reported by the server with the built-in "1.4". A newer server
 * version opens the update dialog with the force flag and the download URL. An equal or older one
 * continues startup with the options request. A failed connection or an exception calls
 * SplashActivity.postToMainThread without a toast.
 */
package app.ui;

import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.models.response.ApplicationVersion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VersionCheckCallback implements Callback<ApplicationVersion> {
    public final SplashActivity activity;

    public VersionCheckCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onFailure(Call<ApplicationVersion> call, Throwable th) {
        SplashActivity.postToMainThread(this.activity);
    }

    @Override
    public final void onResponse(Call<ApplicationVersion> call, Response<ApplicationVersion> response) {
        try {
            // isSuccessful is not checked, so an error response with a null body throws into the
            // catch. Versions compare part by part as numbers, so "1.10" is newer than "1.4".
            String[] last = response.body().getApplicationVersionData().getLast_version().split("\\.");
            String[] current = "1.4".split("\\.");
            int newer = 0;
            // Missing parts count as 0, and the loop stops at the first part that differs. For
            // example, "1.4.1" against "1.4" compares 1 with 1, 4 with 4, then 1 with 0, which
            // gives newer = 1.
            for (int i = 0; newer == 0 && i < Math.max(last.length, current.length); i++) {
                // A non-numeric part throws NumberFormatException, which the catch handles.
                newer = Integer.compare(i < last.length ? Integer.parseInt(last[i]) : 0, i < current.length ? Integer.parseInt(current[i]) : 0);
            }
            if (newer > 0) {
                this.activity.showUpdateDialog(response.body().getApplicationVersionData().isIs_force_update(), response.body().getApplicationVersionData().getDl_url());
            } else {
                SplashActivity.requestOptions(this.activity);
            }
        } catch (Exception e) {
            SplashActivity.postToMainThread(this.activity);
        }
    }
}
