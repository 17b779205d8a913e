package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import auto.parcel.AutoParcel;

/**
 * AutoParcel generates the concrete subclass, whose constructor takes one argument per abstract
 * getter in declaration order. Reordering or adding getters changes that constructor, so the
 * builder's build() call must change with it.
 */
@AutoParcel
public abstract class InlineSearchThemeConfiguration implements Parcelable
{
    @ColorInt
    public abstract int getBackgroundColor();

    @ColorInt
    public abstract int getBorderColor();

    /**
     * Border width in pixels, as the builder reads it with getDimensionPixelSize.
     */
    public abstract int getBorderWidth();

    @ColorInt
    public abstract int getTextColor();

    @ColorInt
    public abstract int getHintTextColor();

    @ColorInt
    public abstract int getNavigationTextColor();

    @ColorInt
    public abstract int getHighlightBackgroundColor();

    @ColorInt
    public abstract int getHighlightBorderColor();

    @ColorInt
    public abstract int getPrevIconColorFilter();

    @ColorInt
    public abstract int getNextIconColorFilter();

    @DrawableRes
    public abstract int getPrevIcon();

    @DrawableRes
    public abstract int getNextIcon();

    /**
     * Defines how many characters are needed at least for the search snippets search to start.
     */
    public abstract int getStartSearchChars();

    /**
     * The snippet length defines how many characters (at max) are displayed in a row in the search snippets list.
     */
    public abstract int getSnippetLength();
}
