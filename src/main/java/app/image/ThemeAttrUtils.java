/*
 * Reads single values from the context's theme. Each getter resolves one attribute through a
 * one-element TypedArray and falls back to a resource id from the caller when the attribute is
 * unset. The array is recycled in finally, so it is released even when the read throws.
 */
package app.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

/**
 * attr工具类
 */
public class ThemeAttrUtils {

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times the display density; for
     * example, 16dp at density 2.0 gives 32.0px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(1, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getColorAttr(Context context, @AttrRes int attr, int defaultValue) {

        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(new int[]{attr});
        // A defaultValue of 0 means no fallback, so an unset attribute yields color 0. Otherwise
        // defaultValue must be a color resource id, and it is resolved even when the theme sets
        // the attribute.
        int color = 0;
        if (defaultValue != 0) {
            color = ContextCompat.getColor(context, defaultValue);
        }
        try {
            return ta.getColor(0, color);
        } finally {
            ta.recycle();
        }
    }

    public static float getDimensionAttr(Context context, @AttrRes int attr, int defaultValue) {
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(new int[]{attr});
        // Follows the same pattern: defaultValue is a dimension resource id, and 0 leaves the
        // fallback at 0.0.
        float f = 0.0f;
        if (defaultValue != 0) {
            f = context.getResources().getDimension(defaultValue);
        }
        try {
            return ta.getDimension(0, f);
        } finally {
            ta.recycle();
        }
    }

    public static Drawable getDrawableAttr(Context context, @AttrRes int attr, int defaultDrawableId) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        Drawable defaultDrawable = null;
        // mutate() gives the fallback its own state, so changes to it do not reach other users of
        // that drawable resource. The result is null when neither source provides a drawable.
        if (defaultDrawableId != 0) {
            defaultDrawable = ContextCompat.getDrawable(context, defaultDrawableId).mutate();
        }
        try {
            Drawable drawable = typedArray.getDrawable(0);
            return drawable != null ? drawable : defaultDrawable;
        } finally {
            typedArray.recycle();
        }
    }

    public static int getResourceIdAttr(Context context, @AttrRes int attr,
                                        int defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            attr = typedArray.getResourceId(0, defaultValue);
            return attr;
        } finally {
            typedArray.recycle();
        }
    }

    public static String getStringAttr(Context context, @AttrRes int attr,
                                       int defaultValue) {
        String str = null;
        TypedArray pTypedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            str = pTypedArray.getString(0);
            // An empty theme string counts as unset. In that case defaultValue is read as a string
            // resource id, so it must be a real one.
            if (TextUtils.isEmpty(str)) {
                str = context.getString(defaultValue);
            }
            return str;
        } finally {
            pTypedArray.recycle();
        }
    }
}
