/*
 * Parcelable.Creator that rebuilds an AutoParcel_ThumbnailGridThemeConfiguration from a Parcel
 * through the byte-tagged constructor, and allocates typed arrays of the requested size.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_ThumbnailGridThemeConfiguration$1
        implements Parcelable.Creator<AutoParcel_ThumbnailGridThemeConfiguration> {

    @Override
    public final AutoParcel_ThumbnailGridThemeConfiguration createFromParcel(Parcel in) {
        return new AutoParcel_ThumbnailGridThemeConfiguration(in, (byte) 0);
    }

    @Override
    public final AutoParcel_ThumbnailGridThemeConfiguration[] newArray(int size) {
        // Every slot of the new array starts out null.
        return new AutoParcel_ThumbnailGridThemeConfiguration[size];
    }
}
