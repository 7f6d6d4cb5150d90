/*
 * Sets the profile screen's progress card to GONE (8) when run. The only constructor fixes visible
 * at false, so the VISIBLE branch (0) never runs.
 */
package app.ui;

import com.dorrolin.app.activities.ProfileActivity;

public final class VisibilityRunnable implements Runnable {
    public final ProfileActivity activity;
    public final boolean visible;

    public VisibilityRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
        this.visible = false;
    }

    @Override
    public final void run() {
        this.activity.progressCard.setVisibility(this.visible ? 0 : 8);
    }
}
