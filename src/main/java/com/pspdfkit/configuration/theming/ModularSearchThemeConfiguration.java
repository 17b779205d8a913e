package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import auto.parcel.AutoParcel;

/**
 * AutoParcel's generated subclass takes its constructor arguments in the declaration order of
 * these getters. That order, not the builder's field order, decides how build() must pass them.
 */
@AutoParcel
public abstract class ModularSearchThemeConfiguration implements Parcelable
{
    @ColorInt
    public abstract int getBackgroundColor();

    @ColorInt
    public abstract int getInputFieldTextColor();

    @ColorInt
    public abstract int getInputFieldHintColor();

    @ColorInt
    public abstract int getInputFieldBackgroundColor();

    @ColorInt
    public abstract int getSeparatorColor();

    @ColorInt
    public abstract int getListItemBackgroundColor();

    @ColorInt
    public abstract int getListItemTitleColor();

    @ColorInt
    public abstract int getListItemSubtitleColor();

    /**
     * A drawable resource ID. The builder uses 0 when the theme defines no selector, and 0 is
     * never a valid resource ID.
     */
    @DrawableRes
    public abstract int getListSelector();

    @ColorInt
    public abstract int getHighlightBackgroundColor();

    @ColorInt
    public abstract int getHighlightTextColor();

    @ColorInt
    public abstract int getHighlightBorderColor();

    /**
     * Defines how many characters are needed at least for the search snippets search to start.
     */
    public abstract int getStartSearchChars();

    /**
     * The snippet length defines how many characters (at max) are displayed in a row in the search snippets list.
     */
    public abstract int getSnippetLength();
}
