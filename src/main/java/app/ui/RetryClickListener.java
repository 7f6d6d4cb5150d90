/*
 * Handles the splash screen's retry button. It hides the button (GONE, 8), shows the loading
 * spinner (VISIBLE, 0) and restarts startup from fetchBaseUrl.
 */
package app.ui;

import android.view.View;

import com.dorrolin.app.activities.SplashActivity;

public final class RetryClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public RetryClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.tryAgainButton.setVisibility(8);
        this.activity.spinKit.setVisibility(0);
        this.activity.fetchBaseUrl();
    }
}
