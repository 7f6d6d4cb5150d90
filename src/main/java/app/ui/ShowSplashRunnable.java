/*
 * Switches the splash screen to its error state. It shows the retry button (VISIBLE, 0) and hides
 * the spinner as INVISIBLE (4), which keeps its layout space.
 */
package app.ui;

import com.dorrolin.app.activities.SplashActivity;

public final class ShowSplashRunnable implements Runnable {
    public final SplashActivity activity;

    public ShowSplashRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        this.activity.tryAgainButton.setVisibility(0);
        this.activity.spinKit.setVisibility(4);
    }
}
