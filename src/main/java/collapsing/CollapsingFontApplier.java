package collapsing;

import app.font.AppearanceFontCallback;

/**
 * The target of an AppearanceFontCallback: the loaded typeface goes to its helper.
 */
public final class CollapsingFontApplier implements AppearanceFontCallback.TargetView {
    public final CollapsingTitleHelper helper;

    public CollapsingFontApplier(CollapsingTitleHelper helper) {
        this.helper = helper;
    }
}
