/*
 * Wraps a single immutable background color for the thumbnail grid and makes it Parcelable. The
 * color is written as one tagged value, which the private Parcel constructor reads back when
 * called through CREATOR and the byte-tagged constructor.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;

final class AutoParcel_ThumbnailGridThemeConfiguration extends ThumbnailGridThemeConfiguration {

    private final int backgroundColor;

    /** Used by the creator to reach the private parcel constructor; the byte is ignored. */
    AutoParcel_ThumbnailGridThemeConfiguration(Parcel parcel, byte unused) {
        this(parcel);
    }

    AutoParcel_ThumbnailGridThemeConfiguration(
            @ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @ColorInt
    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public final String toString() {
        return "ThumbnailGridThemeConfiguration{"
                + "backgroundColor=" + backgroundColor
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality depends only on the background color, read through the getter of any
        // ThumbnailGridThemeConfiguration.
        if (o instanceof ThumbnailGridThemeConfiguration) {
            ThumbnailGridThemeConfiguration that = (ThumbnailGridThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With one field, the hash is 1000003 XOR the color. For example, a color of 1 gives
        // 1000002, and 0xFF000000 gives 0xFF0F4243, a negative int.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        return h;
    }

    private static final ClassLoader classLoader = AutoParcel_ThumbnailGridThemeConfiguration.class.getClassLoader();

    public static final Parcelable.Creator<AutoParcel_ThumbnailGridThemeConfiguration> CREATOR
            = new AutoParcel_ThumbnailGridThemeConfiguration$1();

    /**
     * Expects exactly one Integer in the parcel, which is unboxed straight into the color.
     */
    private AutoParcel_ThumbnailGridThemeConfiguration(Parcel in) {
        this(
            (Integer) in.readValue(classLoader));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(backgroundColor);
    }

}
