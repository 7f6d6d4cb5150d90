/*
 * Handles the reply to a notification-read request on the notifications screen. A successful reply
 * needs no action. Only failures are reported, as a short toast, and a failed connection or an
 * exception is also logged under "NotificationActivity".
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.dorrolin.app.activities.NotificationActivity;
import com.dorrolin.app.models.response.NotificationReadResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationReadCallback implements Callback<NotificationReadResponse> {
    public final NotificationActivity activity;

    public NotificationReadCallback(NotificationActivity notificationActivity) {
        this.activity = notificationActivity;
    }

    @Override
    public final void onFailure(Call<NotificationReadResponse> call, Throwable th) {
        Log.e("NotificationActivity", "onFailure: ", th);
        Toast.makeText(this.activity, "Server is unreachable", 0).show();
    }

    @Override
    public final void onResponse(Call<NotificationReadResponse> call, Response<NotificationReadResponse> response) {
        try {
            // Only the error branch does anything. Its toast includes the HTTP code, for example
            // "Response is Invalid. Code:404" for a 404 reply.
            if (!response.isSuccessful()) {
                NotificationActivity notificationActivity = this.activity;
                StringBuilder sb = new StringBuilder();
                sb.append("Response is Invalid. Code:");
                sb.append(response.code());
                Toast.makeText(notificationActivity, sb.toString(), 0).show();
            }
        } catch (Exception e) {
            Log.e("NotificationActivity", "onResponse Catch: ", e);
            Toast.makeText(this.activity, "Error in Parse Data", 0).show();
        }
    }
}
