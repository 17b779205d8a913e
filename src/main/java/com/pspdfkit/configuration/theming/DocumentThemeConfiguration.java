package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;

/**
 * The configuration for document theming.
 */
public abstract class DocumentThemeConfiguration implements Parcelable {

    /**
     * Returns the background color.
     * @return The background color.
     */
    @ColorInt
    public abstract int getBackgroundColor();

}
