/*
 * Builds a ThumbnailGridThemeConfiguration with a single background color. The color is taken from
 * the style the theme names through the thumbnail grid style attribute, defaulting to the
 * library's black, and can be overridden before build.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;

import com.pspdfkit.R;

/**
 * Builder class for {@link ThumbnailGridThemeConfiguration}.
 */
public class ThumbnailGridThemeConfiguration$Builder {

    private static final int[] thumbnailGridAttrs = R.styleable.pspdf__ThumbnailGrid;
    private static final int thumbnailGridStyleAttr = R.attr.pspdf__thumbnailGridStyle;

    @ColorInt private int backgroundColor;

    public ThumbnailGridThemeConfiguration$Builder(Context context) {
        // No AttributeSet and no default style resource mean only the theme's thumbnail grid style
        // can supply the color; otherwise the black default is used.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, thumbnailGridAttrs, thumbnailGridStyleAttr, 0);
        Resources res = context.getResources();
        backgroundColor = a.getColor(R.styleable.pspdf__ThumbnailGrid_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color_black));
        a.recycle();
    }

    public ThumbnailGridThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ThumbnailGridThemeConfiguration build() {
        return new AutoParcel_ThumbnailGridThemeConfiguration(backgroundColor);
    }
}
