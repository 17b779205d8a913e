/*
 * Holds three immutable ints for theming the outline and makes them Parcelable: a background
 * color, a list selector drawable resource id and a default text color. CREATOR builds instances
 * through the byte-tagged constructor, which delegates to the private Parcel constructor. That
 * constructor must read the values in the order writeToParcel writes them.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

final class AutoParcel_OutlineThemeConfiguration extends OutlineThemeConfiguration {

    private final int backgroundColor;

    private final int listSelector;

    private final int defaultTextColor;

    /** Used by the creator to reach the private parcel constructor; the byte is ignored. */
    AutoParcel_OutlineThemeConfiguration(Parcel parcel, byte unused) {
        this(parcel);
    }

    AutoParcel_OutlineThemeConfiguration(
            @ColorInt int backgroundColor,
            @DrawableRes int listSelector,
            @ColorInt int defaultTextColor) {
        this.backgroundColor = backgroundColor;
        this.listSelector = listSelector;
        this.defaultTextColor = defaultTextColor;
    }

    @ColorInt
    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @DrawableRes
    @Override
    public final int getListSelector() {
        return listSelector;
    }

    @ColorInt
    @Override
    public final int getDefaultTextColor() {
        return defaultTextColor;
    }

    @Override
    public final String toString() {
        return "OutlineThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "listSelector=" + listSelector + ", "
                + "defaultTextColor=" + defaultTextColor
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any OutlineThemeConfiguration whose three getters return the same values is equal,
        // whatever its concrete class.
        if (o instanceof OutlineThemeConfiguration) {
            OutlineThemeConfiguration that = (OutlineThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.listSelector == that.getListSelector())
                    && (this.defaultTextColor == that.getDefaultTextColor());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes in the same three fields that equals compares, multiplying by 1000003 before each
        // XOR. With all three fields at 0, the result is 1000003 cubed, wrapped to 32 bits.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        h *= 1000003;
        h ^= listSelector;
        h *= 1000003;
        h ^= defaultTextColor;
        return h;
    }

    private static final ClassLoader classLoader = AutoParcel_OutlineThemeConfiguration.class.getClassLoader();

    public static final Parcelable.Creator<AutoParcel_OutlineThemeConfiguration> CREATOR
            = new AutoParcel_OutlineThemeConfiguration$1();

    /**
     * Reads backgroundColor, listSelector and defaultTextColor in that order. Each Integer is
     * unboxed, so a parcel with another layout throws instead of loading.
     */
    private AutoParcel_OutlineThemeConfiguration(Parcel in) {
        this(
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order of these calls defines the parcel layout that the private constructor reads
        // back.
        dest.writeValue(backgroundColor);
        dest.writeValue(listSelector);
        dest.writeValue(defaultTextColor);
    }

}
