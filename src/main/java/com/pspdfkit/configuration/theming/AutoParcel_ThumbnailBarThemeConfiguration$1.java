/*
 * Parcelable.Creator that rebuilds an AutoParcel_ThumbnailBarThemeConfiguration from a Parcel
 * through the byte-tagged constructor, and allocates typed arrays of the requested size.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_ThumbnailBarThemeConfiguration$1
        implements Parcelable.Creator<AutoParcel_ThumbnailBarThemeConfiguration> {

    @Override
    public final AutoParcel_ThumbnailBarThemeConfiguration createFromParcel(Parcel in) {
        return new AutoParcel_ThumbnailBarThemeConfiguration(in, (byte) 0);
    }

    @Override
    public final AutoParcel_ThumbnailBarThemeConfiguration[] newArray(int size) {
        // Every slot of the new array starts out null.
        return new AutoParcel_ThumbnailBarThemeConfiguration[size];
    }
}
