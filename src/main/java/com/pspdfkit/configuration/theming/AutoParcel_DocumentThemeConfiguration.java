/*
 * Immutable value implementation of the document theme, holding just a background color. It
 * provides value equality and hashing on that one int and round-trips it through a Parcel via
 * writeToParcel, CREATOR and the private Parcel constructor.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;

final class AutoParcel_DocumentThemeConfiguration extends DocumentThemeConfiguration {
    private final int backgroundColor;

    AutoParcel_DocumentThemeConfiguration(
            int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    @ColorInt
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public String toString() {
        return "DocumentThemeConfiguration{"
                + "backgroundColor=" + backgroundColor
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through getBackgroundColor, so any DocumentThemeConfiguration with the same
        // color is equal; null fails instanceof and returns false.
        if (o instanceof DocumentThemeConfiguration) {
            DocumentThemeConfiguration that = (DocumentThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With one field the hash is 1000003 XOR the color; for opaque white, which is -1 as an
        // int, that gives ~1000003, that is -1000004.
        int h = 1;
        h *= 1000003;
        h ^= this.backgroundColor;
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The single boxed int written here is what the Parcel constructor reads back, casts to
        // Integer and unboxes.
        dest.writeValue(this.backgroundColor);
    }

    public static final Parcelable.Creator<AutoParcel_DocumentThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_DocumentThemeConfiguration>() {
        @Override
        public AutoParcel_DocumentThemeConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_DocumentThemeConfiguration(in);
        }

        @Override
        public AutoParcel_DocumentThemeConfiguration[] newArray(int size) {
            return new AutoParcel_DocumentThemeConfiguration[size];
        }
    };

    private static final ClassLoader classLoader = AutoParcel_DocumentThemeConfiguration.class.getClassLoader();

    private AutoParcel_DocumentThemeConfiguration(Parcel in) {
        this(
                (Integer) in.readValue(classLoader));
    }
}
