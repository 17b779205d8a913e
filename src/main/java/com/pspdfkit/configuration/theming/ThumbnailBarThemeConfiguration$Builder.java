/*
 * Builds a ThumbnailBarThemeConfiguration holding a background color, a thumbnail width and height
 * in pixels, and a border color. The constructor reads these from the style the theme names
 * through the thumbnail bar style attribute, falling back to library resources. Width and height
 * are always written through setters that reject values of 0 or below, so a built configuration
 * always holds positive sizes.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

import com.pspdfkit.R;

/**
 * Builder class for {@link ThumbnailBarThemeConfiguration}.
 */
public class ThumbnailBarThemeConfiguration$Builder {

    private static final int[] thumbnailBarAttrs = R.styleable.pspdf__ThumbnailBar;
    private static final int thumbnailBarStyleAttr = R.attr.pspdf__thumbnailBarStyle;

    @ColorInt private int backgroundColor;
    @IntRange private int thumbnailWidth;
    @IntRange private int thumbnailHeight;
    @ColorInt private int thumbnailBorderColor;

    public ThumbnailBarThemeConfiguration$Builder(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(null, thumbnailBarAttrs, thumbnailBarStyleAttr, 0);
        Resources res = context.getResources();
        backgroundColor = a.getColor(R.styleable.pspdf__ThumbnailBar_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color));
        // Width and height go through the setters rather than direct assignment so that theme
        // values face the same positivity check; a style giving a width of 0 makes the constructor
        // throw IllegalArgumentException.
        setThumbnailWidth(a.getDimensionPixelSize(R.styleable.pspdf__ThumbnailBar_pspdf__thumbnailWidth,
                res.getDimensionPixelSize(R.dimen.pspdf__thumbnail_width)));
        setThumbnailHeight(a.getDimensionPixelSize(R.styleable.pspdf__ThumbnailBar_pspdf__thumbnailHeight,
                res.getDimensionPixelSize(R.dimen.pspdf__thumbnail_height)));
        thumbnailBorderColor = a.getColor(R.styleable.pspdf__ThumbnailBar_pspdf__thumbnailBorderColor,
                res.getColor(android.R.color.black));
        a.recycle();
    }

    public ThumbnailBarThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ThumbnailBarThemeConfiguration$Builder setThumbnailWidth(@IntRange int thumbnailWidth) {
        // Zero and negative sizes are rejected: 0 or -1 throws, while 1 is accepted. The bare
        // @IntRange annotation sets no bounds, so this check is the only enforcement.
        if (thumbnailWidth <= 0) throw new IllegalArgumentException("Thumbnail width has to be larger than 0.");

        this.thumbnailWidth = thumbnailWidth;
        return this;
    }

    public ThumbnailBarThemeConfiguration$Builder setThumbnailHeight(@IntRange int thumbnailHeight) {
        if (thumbnailHeight <= 0) throw new IllegalArgumentException("Thumbnail height has to be larger than 0.");

        this.thumbnailHeight = thumbnailHeight;
        return this;
    }

    public ThumbnailBarThemeConfiguration$Builder setThumbnailBorderColor(@ColorInt int thumbnailBorderColor) {
        this.thumbnailBorderColor = thumbnailBorderColor;
        return this;
    }

    /**
     * Width and height are positive here, since only the checked setters write them.
     */
    public ThumbnailBarThemeConfiguration build() {
        return new AutoParcel_ThumbnailBarThemeConfiguration(backgroundColor, thumbnailWidth, thumbnailHeight, thumbnailBorderColor);
    }
}
