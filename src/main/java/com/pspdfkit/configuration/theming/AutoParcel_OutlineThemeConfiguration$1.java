/*
 * Parcelable.Creator that rebuilds an AutoParcel_OutlineThemeConfiguration from a Parcel through
 * the byte-tagged constructor, and allocates typed arrays of the requested size.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_OutlineThemeConfiguration$1
        implements Parcelable.Creator<AutoParcel_OutlineThemeConfiguration> {

    @Override
    public final AutoParcel_OutlineThemeConfiguration createFromParcel(Parcel in) {
        return new AutoParcel_OutlineThemeConfiguration(in, (byte) 0);
    }

    @Override
    public final AutoParcel_OutlineThemeConfiguration[] newArray(int size) {
        // Every slot of the new array starts out null.
        return new AutoParcel_OutlineThemeConfiguration[size];
    }
}
