/*
 * Font callback that writes the typeface into the CollapsingTitleHelper reached through its target
 * when a text-appearance font arrives or fails to load. On failure it uses the typeface given at
 * construction instead. The target must be a CollapsingFontApplier, since applyTypeface casts it.
 */
package app.font;

import android.graphics.Typeface;

import collapsing.CollapsingFontApplier;
import collapsing.CollapsingTitleHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class AppearanceFontCallback extends TextAppearanceFontCallback {
    public boolean isApplied;
    public final TargetView target;
    public final Typeface typeface;

    public AppearanceFontCallback(TargetView targetView, Typeface typeface) {
        this.typeface = typeface;
        this.target = targetView;
    }

    // Cancels the helper's pending callback and re-lays out only when the typeface changed.
    public final void applyTypeface(Typeface typeface) {
        if (!this.isApplied) {
            CollapsingTitleHelper helper = ((CollapsingFontApplier) this.target).helper;
            AppearanceFontCallback pending = helper.fontCallback;
            int changed = 1;
            if (pending != null) {
                // Marks the helper's current fontCallback as applied, so any later result
                // delivered to that callback does nothing.
                pending.isApplied = true;
            }
            if (helper.typeface != typeface) {
                helper.typeface = typeface;
            } else {
                changed = 0;
            }
            if (changed != 0) {
                helper.recalculate();
            }
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        applyTypeface(this.typeface);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        applyTypeface(typeface);
    }

    public interface TargetView {
    }
}
