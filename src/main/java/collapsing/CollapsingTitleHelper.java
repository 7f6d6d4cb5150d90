package collapsing;

import android.graphics.Typeface;
import android.widget.TextView;

import app.font.AppearanceFontCallback;

/**
 * Keeps the typeface of a collapsing title and the font callback that last delivered one.
 */
public final class CollapsingTitleHelper {
    public final TextView title;
    public AppearanceFontCallback fontCallback;
    public Typeface typeface;

    public CollapsingTitleHelper(TextView title) {
        this.title = title;
    }

    // Lays the title out again in the current typeface.
    public final void recalculate() {
        this.title.setTypeface(this.typeface);
    }
}
