/*
 * Parcelable thumbnail bar theme generated by AutoParcel; when built by its builder, width and
 * height are pixel sizes larger than 0.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class ThumbnailBarThemeConfiguration implements Parcelable
{
    @ColorInt
    public abstract int getBackgroundColor();

    @IntRange
    public abstract int getThumbnailWidth();

    @IntRange
    public abstract int getThumbnailHeight();

    @ColorInt
    public abstract int getThumbnailBorderColor();
}
