/*
 * Bottom-sheet callback that ties the visibility of the activity's bottomSheetImage to the sheet
 * state. Slide progress is ignored, so the image changes only on state changes, not while the
 * sheet is dragged.
 */
package app.ads;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorrolin.app.MainActivity;

public final class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {

    public final MainActivity activity;

    public SheetStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        // ignored
    }

    // The image is hidden while the sheet is collapsed and shown in any other state.
    @Override
    public final void onStateChanged(View bottomSheet, int state) {
        if (state != BottomSheetBehavior.STATE_COLLAPSED) {
            // Visibility is checked first so setVisibility runs only on a real change; an
            // INVISIBLE image is left as it is in both branches.
            if (activity.bottomSheetImage.getVisibility() == View.GONE) {
                activity.bottomSheetImage.setVisibility(View.VISIBLE);
            }
        } else if (activity.bottomSheetImage.getVisibility() == View.VISIBLE) {
            activity.bottomSheetImage.setVisibility(View.GONE);
        }
    }
}
