/*
 * Immutable value implementation of the action-bar icon configuration: the eight ints are fixed at
 * construction and exposed through final getters. Equality and hashing cover all eight fields.
 * writeToParcel emits them in a fixed order that the private Parcel constructor reads back in the
 * same order. CREATOR wires that constructor into Android's Parcelable mechanism.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

final class AutoParcel_ActionBarIconsThemeConfiguration extends ActionBarIconsThemeConfiguration {
    private final int iconsColor;
    private final int iconsColorActivated;
    private final int outlineIcon;
    private final int searchIcon;
    private final int thumbnailGridIcon;
    private final int searchIconActivated;
    private final int outlineIconActivated;
    private final int thumbnailGridIconActivated;

    /**
     * Package-private, so instances come from the builder or the Parcel constructor; parameter
     * order is the contract both callers rely on.
     */
    AutoParcel_ActionBarIconsThemeConfiguration(
            int iconsColor,
            int iconsColorActivated,
            int outlineIcon,
            int searchIcon,
            int thumbnailGridIcon,
            int searchIconActivated,
            int outlineIconActivated,
            int thumbnailGridIconActivated) {
        this.iconsColor = iconsColor;
        this.iconsColorActivated = iconsColorActivated;
        this.outlineIcon = outlineIcon;
        this.searchIcon = searchIcon;
        this.thumbnailGridIcon = thumbnailGridIcon;
        this.searchIconActivated = searchIconActivated;
        this.outlineIconActivated = outlineIconActivated;
        this.thumbnailGridIconActivated = thumbnailGridIconActivated;
    }

    @Override
    @ColorInt
    public final int getIconsColor() {
        return iconsColor;
    }

    @Override
    @ColorInt
    public final int getIconsColorActivated() {
        return iconsColorActivated;
    }

    @Override
    @DrawableRes
    public final int getOutlineIcon() {
        return outlineIcon;
    }

    @Override
    @DrawableRes
    public final int getSearchIcon() {
        return searchIcon;
    }

    @Override
    @DrawableRes
    public final int getThumbnailGridIcon() {
        return thumbnailGridIcon;
    }

    @Override
    @DrawableRes
    public final int getSearchIconActivated() {
        return searchIconActivated;
    }

    @Override
    @DrawableRes
    public final int getOutlineIconActivated() {
        return outlineIconActivated;
    }

    @Override
    @DrawableRes
    public final int getThumbnailGridIconActivated() {
        return thumbnailGridIconActivated;
    }

    /**
     * Values print as signed decimals, so an opaque white color 0xFFFFFFFF shows as -1, and
     * resource IDs appear as raw numbers.
     */
    @Override
    public String toString() {
        return "ActionBarIconsThemeConfiguration{"
                + "iconsColor=" + iconsColor + ", "
                + "iconsColorActivated=" + iconsColorActivated + ", "
                + "outlineIcon=" + outlineIcon + ", "
                + "searchIcon=" + searchIcon + ", "
                + "thumbnailGridIcon=" + thumbnailGridIcon + ", "
                + "searchIconActivated=" + searchIconActivated + ", "
                + "outlineIconActivated=" + outlineIconActivated + ", "
                + "thumbnailGridIconActivated=" + thumbnailGridIconActivated
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparison goes through the abstract type's getters, so any
        // ActionBarIconsThemeConfiguration with the same eight values is equal to this one; null
        // fails instanceof and yields false.
        if (o instanceof ActionBarIconsThemeConfiguration) {
            ActionBarIconsThemeConfiguration that = (ActionBarIconsThemeConfiguration) o;
            return (this.iconsColor == that.getIconsColor())
                    && (this.iconsColorActivated == that.getIconsColorActivated())
                    && (this.outlineIcon == that.getOutlineIcon())
                    && (this.searchIcon == that.getSearchIcon())
                    && (this.thumbnailGridIcon == that.getThumbnailGridIcon())
                    && (this.searchIconActivated == that.getSearchIconActivated())
                    && (this.outlineIconActivated == that.getOutlineIconActivated())
                    && (this.thumbnailGridIconActivated == that.getThumbnailGridIconActivated());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in by multiplying the running hash by 1000003 and then XOR-ing the
        // field; int overflow wraps silently. Field order matters, so two configurations that
        // differ only by swapped values generally hash differently.
        int h = 1;
        h *= 1000003;
        h ^= this.iconsColor;
        h *= 1000003;
        h ^= this.iconsColorActivated;
        h *= 1000003;
        h ^= this.outlineIcon;
        h *= 1000003;
        h ^= this.searchIcon;
        h *= 1000003;
        h ^= this.thumbnailGridIcon;
        h *= 1000003;
        h ^= this.searchIconActivated;
        h *= 1000003;
        h ^= this.outlineIconActivated;
        h *= 1000003;
        h ^= this.thumbnailGridIconActivated;
        return h;
    }

    /**
     * Returns 0 because only ints are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int and writes a type tag before it; this order must match the
        // reads in the Parcel constructor exactly, or values land in the wrong fields.
        dest.writeValue(this.iconsColor);
        dest.writeValue(this.iconsColorActivated);
        dest.writeValue(this.outlineIcon);
        dest.writeValue(this.searchIcon);
        dest.writeValue(this.thumbnailGridIcon);
        dest.writeValue(this.searchIconActivated);
        dest.writeValue(this.outlineIconActivated);
        dest.writeValue(this.thumbnailGridIconActivated);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AutoParcel_ActionBarIconsThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_ActionBarIconsThemeConfiguration>() {
        @Override
        public AutoParcel_ActionBarIconsThemeConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_ActionBarIconsThemeConfiguration(in);
        }

        @Override
        public AutoParcel_ActionBarIconsThemeConfiguration[] newArray(int size) {
            return new AutoParcel_ActionBarIconsThemeConfiguration[size];
        }
    };

    /**
     * Loaded once and passed to every readValue call in the Parcel constructor.
     */
    private static final ClassLoader classLoader = AutoParcel_ActionBarIconsThemeConfiguration.class.getClassLoader();

    /**
     * Reads the eight values in write order and unboxes each Integer into the int parameters; a
     * value of another type fails the cast with ClassCastException, and a null fails unboxing with
     * NullPointerException.
     */
    private AutoParcel_ActionBarIconsThemeConfiguration(Parcel in) {
        this(
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader));
    }
}
