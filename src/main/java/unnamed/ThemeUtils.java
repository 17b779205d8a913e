/*
 * Static helpers for reading theme colors. The state-set arrays feed ColorStateList lookups,
 * TEMP_ARRAY holds the one attribute passed to PackageImportTask.obtainStyledAttributes, and a
 * per-thread TypedValue is reused for float lookups. getDisabledThemeAttrColor builds on the two
 * color readers, and checkAppCompatTheme only logs when the theme lacks an expected attribute.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {
    public static final int[] CHECKED_STATE_SET;
    public static final int[] DISABLED_STATE_SET;
    public static final int[] EMPTY_STATE_SET;
    public static final int[] FOCUSED_STATE_SET;
    public static final int[] PRESSED_STATE_SET;
    /**
     * Holds one TypedValue per thread, created on first use in getDisabledThemeAttrColor and
     * reused after that.
     */
    public static final ThreadLocal TL_TYPED_VALUE = new ThreadLocal();
    /**
     * Shared single-slot array that both color readers overwrite with the requested attribute
     * before each lookup.
     */
    public static final int[] TEMP_ARRAY = new int[1];

    static {
        int[] state_enabled_array = new int[1];
        state_enabled_array[0] = -16842910;
        DISABLED_STATE_SET = state_enabled_array;
        int[] state_focused_array = new int[1];
        state_focused_array[0] = 16842908;
        FOCUSED_STATE_SET = state_focused_array;
        int[] state_pressed_array = new int[1];
        state_pressed_array[0] = 16842919;
        PRESSED_STATE_SET = state_pressed_array;
        int[] state_checked_array = new int[1];
        state_checked_array[0] = 16842912;
        CHECKED_STATE_SET = state_checked_array;
        EMPTY_STATE_SET = new int[0];
    }

    public static void checkAppCompatTheme(View view, Context context) {
        // The typed array is recycled in finally, so it is released whether or not the check logs.
        TypedArray attrs = context.obtainStyledAttributes(StyleableAttributes.appCompatTheme);
        try {
            if (!attrs.hasValue(117)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            attrs.recycle();
        }
    }

    public static int getDisabledThemeAttrColor(Context context, int i) {
        ColorStateList themeAttrColorStateList = getThemeAttrColorStateList(context, i);
        // A stateful color list already defines its disabled color, so that color is used. It
        // falls back to the list's default color when no state matches.
        if (themeAttrColorStateList != null && themeAttrColorStateList.isStateful()) {
            return themeAttrColorStateList.getColorForState(DISABLED_STATE_SET, themeAttrColorStateList.getDefaultColor());
        }
        ThreadLocal threadLocal = TL_TYPED_VALUE;
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        // Otherwise the resolved attribute's float scales the plain color's alpha, leaving RGB
        // unchanged: alpha 255 with a float of 0.5 gives round(127.5) = 128.
        context.getTheme().resolveAttribute(16842803, typedValue, true);
        float f = typedValue.getFloat();
        int themeAttrColor = getThemeAttrColor(context, i);
        return ColorUtils.setAlphaComponent(themeAttrColor, Math.round(Color.alpha(themeAttrColor) * f));
    }

    public static int getThemeAttrColor(Context context, int i) {
        int[] attrs = TEMP_ARRAY;
        attrs[0] = i;
        PackageImportTask styled = PackageImportTask.obtainStyledAttributes(context, null, attrs);
        try {
            // Reads index 0, the only attribute requested, using 0 as the color when it is unset.
            // recycle runs even if reading throws.
            return ((TypedArray) styled.typedArray).getColor(0, 0);
        } finally {
            styled.recycle();
        }
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int i) {
        int[] attrs = TEMP_ARRAY;
        attrs[0] = i;
        PackageImportTask styled = PackageImportTask.obtainStyledAttributes(context, null, attrs);
        try {
            return styled.getColorStateList(0);
        } finally {
            styled.recycle();
        }
    }
}
