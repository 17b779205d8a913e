/*
 * Reads attributes from a theme, following references, and converts them to a boolean, an int or a
 * pixel dimension. It falls back to a given default, a dimension resource, or a logged warning
 * with a null result.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.belraren.chinesesystem.R;

public abstract class ThemeUtils2 {
    public static TypedValue resolveThemeAttribute(Resources.Theme theme, int attr) {
        TypedValue resolvedValue = new TypedValue();
        // Returns null when the theme does not define the attribute.
        if (theme.resolveAttribute(attr, resolvedValue, true)) {
            return resolvedValue;
        }
        return null;
    }

    public static boolean getBooleanFromTheme(Resources.Theme themeValue, int attr, boolean defaultValue) {
        TypedValue value = resolveThemeAttribute(themeValue, attr);
        if (value != null) {
            // Only TYPE_INT_BOOLEAN (18) counts, and any other type returns the default.
            if (value.type == 18) {
                return value.data != 0;
            }
        }
        return defaultValue;
    }

    public static int getIntFromTheme(Context context, int attr, int defaultValue) {
        TypedValue value = resolveThemeAttribute(context.getTheme(), attr);
        if (value != null) {
            // Only decimal integers (TYPE_INT_DEC, 16) are accepted, so a hex value (17) yields
            // the default.
            if (value.type == 16) {
                return value.data;
            }
        }
        return defaultValue;
    }


    public static int getMinTouchTargetSize(Context context) {
        float minTouchTargetSize;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = resolveThemeAttribute(theme, R.attr.minTouchTargetSize);
        // NaN marks a missing or non-dimension (type 5) value, which switches to the
        // mtrl_min_touch_target_size resource. Both paths truncate, so 47.9 px becomes 47.
        if (typedValue == null || typedValue.type != 5) {
            minTouchTargetSize = Float.NaN;
        } else {
            minTouchTargetSize = typedValue.getDimension(theme.getResources().getDisplayMetrics());
        }
        if (Float.isNaN(minTouchTargetSize)) {
            return (int) context.getResources().getDimension(R.dimen.mtrl_min_touch_target_size);
        }
        return (int) minTouchTargetSize;
    }

    public static TypedValue resolveOrThrow(int i, Context context, String str) {
        TypedValue typedValue = resolveThemeAttribute(context.getTheme(), i);
        if (typedValue != null) {
            return typedValue;
        }
        // The message names the caller-given component and the attribute's resource name, and the
        // caller then gets null.
        Logger3.warn(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", str, context.getResources().getResourceName(i)));
        return null;
    }


    public static TypedValue resolveOrThrowForView(View view, int i) {
        // The component is named by the view's canonical class name.
        return resolveOrThrow(i, view.getContext(), view.getClass().getCanonicalName());
    }
}
