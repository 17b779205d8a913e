/*
 * Parcelable.Creator that rebuilds an AutoParcel_ModularSearchThemeConfiguration from a Parcel
 * through the byte-tagged constructor, and allocates typed arrays of the requested size.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_ModularSearchThemeConfiguration$1
        implements Parcelable.Creator<AutoParcel_ModularSearchThemeConfiguration> {

    @Override
    public final AutoParcel_ModularSearchThemeConfiguration createFromParcel(Parcel in) {
        return new AutoParcel_ModularSearchThemeConfiguration(in, (byte) 0);
    }

    @Override
    public final AutoParcel_ModularSearchThemeConfiguration[] newArray(int size) {
        // Every slot of the new array starts out null.
        return new AutoParcel_ModularSearchThemeConfiguration[size];
    }
}
