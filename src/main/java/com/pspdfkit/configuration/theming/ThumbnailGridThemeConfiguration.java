/*
 * Parcelable thumbnail grid theme holding only a background color; AutoParcel generates the
 * implementation.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class ThumbnailGridThemeConfiguration implements Parcelable
{
    @ColorInt
    public abstract int getBackgroundColor();
}
