/*
 * Robolectric tests of TextAppearance and the font callback chain. They cover applying a style to
 * a TextPaint, passing the resolved typeface through AppearanceFontCallback and
 * CollapsingFontApplier to a CollapsingTitleHelper's title, and choosing a fallback typeface from
 * a style's font attributes. Every object is built on an AppTheme context.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import collapsing.CollapsingFontApplier;
import collapsing.CollapsingTitleHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.dorrolin.app.R.style.AppTheme);

    @Test
    public void appliesStyleToPaintAndHandsFontToTitle() {
        TextAppearance appearance = new TextAppearance(context, android.R.style.TextAppearance_Large);
        CollapsingTitleHelper helper = new CollapsingTitleHelper(new TextView(context));
        TextPaint paint = new TextPaint();
        appearance.applyToPaint(context, paint, new AppearanceFontCallback(new CollapsingFontApplier(helper), Typeface.SERIF));
        // TextAppearance_Large is 22sp, so the expected size is 22 times scaledDensity; at a
        // scaledDensity of 1 that is 22.0 px, compared within 0.01.
        assertEquals(22 * context.getResources().getDisplayMetrics().scaledDensity, paint.getTextSize(), 0.01f);
        assertEquals(appearance.textColor.getDefaultColor(), paint.getColor());
        // The callback has to hand the paint's typeface on to the title TextView, so both hold the
        // same instance.
        assertSame(paint.getTypeface(), helper.title.getTypeface());
    }

    @Test
    public void failedLoadFallsBackAndSilencesEarlierCallback() {
        CollapsingTitleHelper helper = new CollapsingTitleHelper(new TextView(context));
        AppearanceFontCallback earlier = new AppearanceFontCallback(new CollapsingFontApplier(helper), Typeface.MONOSPACE);
        // earlier is registered as the helper's current callback. Then a second callback fails
        // with reason -3 and applies its SERIF fallback. Because that failure silences earlier,
        // the MONOSPACE result earlier delivers afterwards must not replace SERIF.
        helper.fontCallback = earlier;
        new AppearanceFontCallback(new CollapsingFontApplier(helper), Typeface.SERIF).onFontRetrievalFailed(-3);
        earlier.onFontRetrieved(Typeface.MONOSPACE, false);
        assertSame(Typeface.SERIF, helper.title.getTypeface());
    }

    @Test
    public void fallbackTakesTheFontNameBeforeTheFamily() {
        TextAppearance unnamed = new TextAppearance(context, android.R.style.TextAppearance);
        // The base TextAppearance style ends up with Typeface.SANS_SERIF. The StatusBar title
        // style instead yields its named font created in its style.
        unnamed.applyFallbackTypeface();
        assertEquals(Typeface.SANS_SERIF, unnamed.font);
        TextAppearance named = new TextAppearance(context, android.R.style.TextAppearance_StatusBar_EventContent_Title);
        named.applyFallbackTypeface();
        // That style names "sans-serif-light" in bold.
        assertEquals(Typeface.create("sans-serif-light", Typeface.BOLD), named.font);
    }
}
