/*
 * Shared Runnable whose run only reads SplashActivity.DEFAULT_STATE into an unused local.
 */
package app.ui;

import com.dorrolin.app.activities.SplashActivity;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
        int i = SplashActivity.DEFAULT_STATE;
    }
}
