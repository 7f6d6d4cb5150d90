/*
 * Wraps another font callback so that a font arriving later is also applied to one TextPaint. On
 * success it styles the paint through TextAppearance.applyTypefaceToPaint before forwarding. On
 * failure it only forwards, leaving the fallback typeface already set on the paint.
 */
package app.font;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearanceFontCallback callback;
    public final TextPaint paint;
    public final TextAppearance appearance;

    public PaintFontCallback(TextAppearance textAppearance, TextPaint textPaint, TextAppearanceFontCallback callback) {
        this.appearance = textAppearance;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        this.appearance.applyTypefaceToPaint(this.paint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
