/*
 * Holds one constant: the alpha byte taken from a fixed packed ARGB color.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorDefaults {
    public static final int TRANSLUCENT_BLACK_ALPHA = Color.alpha(-1728053248);
}
