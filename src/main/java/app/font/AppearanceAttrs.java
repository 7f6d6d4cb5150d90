/*
 * Static helpers used when reading text-appearance attributes. Three of them resolve a color state
 * list or a drawable from a styled attribute array, preferring AppCompatResources when the
 * attribute references a resource id. One checks whether the system font scale counts as large.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public final class AppearanceAttrs {

    /**
     * Loads the resource id through AppCompatResources first. It falls back to the array's own
     * value when there is no id, the id is 0, or AppCompatResources returns null.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        // For an index with no value this returns the array's result for an unset attribute, which
        // is null.
        return typedArray.getColorStateList(index);
    }

    /**
     * Same lookup order as resolveColorStateList, for AppCompat's TintTypedArray wrapper instead
     * of a plain TypedArray.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TintTypedArray tintTypedArray, int index) {
        if (tintTypedArray.hasValue(index)) {
            int resourceId = tintTypedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(index);
    }

    /**
     * Drawable counterpart of the same lookup. An attribute holding a resource id is loaded
     * through AppCompatResources; otherwise the array decodes the value itself, which gives null
     * when the index is unset.
     */
    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * True at a font scale of 1.3 or more. With the default scale of 1.0, a scale of 1.15 returns
     * false and 1.3 returns true.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
