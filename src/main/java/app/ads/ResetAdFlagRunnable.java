/*
 * Clears MainActivity.backPressedOnce when run, so a later back press is treated as the first one
 * again.
 */
package app.ads;

import com.dorrolin.app.MainActivity;

public final class ResetAdFlagRunnable implements Runnable {
    public final MainActivity activity;

    public ResetAdFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.backPressedOnce = false;
    }
}
