/*
 * Reads a text-appearance style into fields and applies it to a TextPaint, taking the font from
 * cache or loading it. applyToPaint sets color and shadow and hands the font to applyFontAsync.
 * That method uses a cached font at once, or puts a fallback typeface on the paint and starts
 * loadFont with a PaintFontCallback. font and fontLoaded are shared state: once fontLoaded is
 * true, getFont and loadFont reuse font and start no new load.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.appcompat.R;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextAppearance {
    public ColorStateList textColor;
    /**
     * In pixels, because getDimension converts the dimension; 0 when the style sets no size.
     */
    public float textSize;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final String fontName;
    /**
     * android:typeface enum value, default 1. applyFallbackTypeface maps 1, 2 and 3 to sans serif,
     * serif and monospace, and any other value to DEFAULT.
     */
    public final int fontFamily;
    /**
     * Resource id of the font family, or 0 when the attribute holds a plain family name rather
     * than a reference.
     */
    public final int fontResId;
    public final int style;
    /**
     * Set once a load attempt finishes, whether it succeeded or not. After that, font holds the
     * final typeface.
     */
    public boolean fontLoaded = false;
    public Typeface font;

    public TextAppearance(Context context, int resId) {
        TypedArray typedArray =
                context.obtainStyledAttributes(resId, R.styleable.TextAppearance);
        this.textSize = typedArray.getDimension(R.styleable.TextAppearance_android_textSize, 0.0f);
        this.textColor = AppearanceAttrs.resolveColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_textColor);
        AppearanceAttrs.resolveColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_textColorHint);
        AppearanceAttrs.resolveColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_textColorLink);
        this.style = typedArray.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        this.fontFamily = typedArray.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // app:fontFamily wins over android:fontFamily when both are set, and one index supplies both
        // the resource id and the name.
        int fontIndex = typedArray.hasValue(R.styleable.TextAppearance_fontFamily) ? R.styleable.TextAppearance_fontFamily
                : R.styleable.TextAppearance_android_fontFamily;
        this.fontResId = typedArray.getResourceId(fontIndex, 0);
        this.fontName = typedArray.getString(fontIndex);
        typedArray.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = AppearanceAttrs.resolveColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = typedArray.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        this.shadowDy = typedArray.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        this.shadowRadius = typedArray.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0f);
        typedArray.recycle();
        // Letter spacing comes from the Material styleable, read from the same style in a second
        // pass. hasLetterSpacing tells an absent value apart from an explicit 0.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(resId, com.google.android.material.R.styleable.MaterialTextAppearance);
        this.hasLetterSpacing = obtainStyledAttributes.hasValue(
                com.google.android.material.R.styleable.MaterialTextAppearance_android_letterSpacing);
        this.letterSpacing = obtainStyledAttributes.getFloat(
                com.google.android.material.R.styleable.MaterialTextAppearance_android_letterSpacing, 0.0f);
        obtainStyledAttributes.recycle();
    }

    /**
     * Fills font only while it is still null: first from the family name with the style, then from
     * the typeface enum. For example, fontFamily 2 with no name gives Typeface.create(SERIF,
     * style).
     */
    public final void applyFallbackTypeface() {
        if (this.font == null) {
            String name = this.fontName;
            if (name != null) {
                this.font = Typeface.create(name, this.style);
            }
        }
        if (this.font == null) {
            int family = this.fontFamily;
            this.font = Typeface.create(family != 1 ? family != 2 ? family != 3 ? Typeface.DEFAULT : Typeface.MONOSPACE : Typeface.SERIF : Typeface.SANS_SERIF, this.style);
        }
    }

    /**
     * True only when the font resource is already in ResourcesCompat's cache and can be used
     * without loading. A restricted context or a resource id of 0 gives false.
     */
    public final boolean hasFontResource(Context context) {
        Typeface typeface;
        if (this.fontResId != 0) {
            if (context.isRestricted()) {
                typeface = null;
            } else {
                typeface = ResourcesCompat.getCachedFont(context, this.fontResId);
            }
        } else {
            typeface = null;
        }
        return typeface != null;
    }

    public final void applyTypefaceToPaint(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Styles the typeface lacks are emulated on the paint.
        int style = this.style & (~typeface.getStyle());
        // Bit 1 is faked as bold and bit 2 as a -0.25 skew. For example, requested style 3 on a
        // typeface of style 1 leaves 3 & ~1 = 2, so only the skew is applied.
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        // Without an explicit letter spacing, the paint keeps its current spacing.
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    /**
     * Color and shadow are chosen for the paint's drawableState, falling back to each list's
     * default color. A missing text color gives opaque black and a missing shadow color gives 0.
     */
    public final void applyToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        applyFontAsync(context, textPaint, callback);
        textPaint.setColor(this.textColor != null ? this.textColor.getColorForState(
                textPaint.drawableState, this.textColor.getDefaultColor()) : 0xFF000000);
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor != null
                ? this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor())
                : 0);
    }

    /**
     * The fallback goes on the paint first so text can be drawn while loadFont runs.
     * PaintFontCallback then replaces it when the real font arrives.
     */
    public final void applyFontAsync(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        if (hasFontResource(context)) {
            applyTypefaceToPaint(textPaint, getFont(context));
            return;
        }
        applyFallbackTypeface();
        applyTypefaceToPaint(textPaint, this.font);
        loadFont(context, new PaintFontCallback(this, textPaint, callback));
    }

    public final void loadFont(Context context, final TextAppearanceFontCallback callback) {
        if (hasFontResource(context)) {
            getFont(context);
        } else {
            applyFallbackTypeface();
        }
        int resId = this.fontResId;
        // Without a font resource there is nothing to load, so the fallback is final and the
        // callback fires synchronously.
        if (resId == 0) {
            this.fontLoaded = true;
        }
        // After a cache hit above, getFont has already set fontLoaded, so the cached font is
        // returned synchronously here too.
        if (this.fontLoaded) {
            callback.onFontRetrieved(this.font, true);
            return;
        }
        try {
            ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrievalFailed(int reason) {
                    TextAppearance.this.fontLoaded = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public void onFontRetrieved(Typeface typeface) {
                    // The loaded typeface is recreated with the requested style, stored, and
                    // passed on with synchronous set to false.
                    TextAppearance.this.font = Typeface.create(typeface, TextAppearance.this.style);
                    TextAppearance.this.fontLoaded = true;
                    callback.onFontRetrieved(TextAppearance.this.font, false);
                }
            };
            // A restricted context reports failure through the callback instead of loading, so the
            // caller still receives a result.
            if (context.isRestricted()) {
                fontCallback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, resId, fontCallback, null);
            }
        } catch (Resources.NotFoundException ignored) {
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("Error loading font ");
            message.append(this.fontName);
            Log.d("TextAppearance", message.toString(), e);
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * Loads the font resource synchronously and applies the style to it. On a restricted context
     * or a load error it falls back through applyFallbackTypeface. In every case fontLoaded ends
     * true, so later calls return the same font.
     */
    public final Typeface getFont(Context context) {
        if (this.fontLoaded) {
            return this.font;
        }
        if (!context.isRestricted()) {
            try {
                Typeface typeface = ResourcesCompat.getFont(context, this.fontResId);
                this.font = typeface;
                if (typeface != null) {
                    this.font = Typeface.create(typeface, this.style);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
            } catch (Exception e) {
                StringBuilder message = new StringBuilder("Error loading font ");
                message.append(this.fontName);
                Log.d("TextAppearance", message.toString(), e);
            }
        }
        applyFallbackTypeface();
        this.fontLoaded = true;
        return this.font;
    }
}
