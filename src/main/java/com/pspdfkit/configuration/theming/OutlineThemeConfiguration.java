/*
 * Parcelable outline view theme; AutoParcel generates the implementing class, whose constructor
 * takes the values in getter declaration order.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class OutlineThemeConfiguration implements Parcelable
{
    @ColorInt
    public abstract int getBackgroundColor();

    @DrawableRes
    public abstract int getListSelector();

    @ColorInt
    public abstract int getDefaultTextColor();
}
