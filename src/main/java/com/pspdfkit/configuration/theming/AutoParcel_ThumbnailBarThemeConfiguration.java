/*
 * Holds four immutable ints for theming the thumbnail bar and makes them Parcelable: background
 * and border colors, plus thumbnail width and height. Instances come from the package-private
 * constructor, or from a Parcel through CREATOR and the byte-tagged constructor. writeToParcel and
 * the private Parcel constructor share one positional layout. equals and hashCode cover the same
 * four fields.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

final class AutoParcel_ThumbnailBarThemeConfiguration extends ThumbnailBarThemeConfiguration {

    private final int backgroundColor;

    private final int thumbnailWidth;

    private final int thumbnailHeight;

    private final int thumbnailBorderColor;

    /** Used by the creator to reach the private parcel constructor; the byte is ignored. */
    AutoParcel_ThumbnailBarThemeConfiguration(Parcel parcel, byte unused) {
        this(parcel);
    }

    AutoParcel_ThumbnailBarThemeConfiguration(
            @ColorInt int backgroundColor,
            @IntRange int thumbnailWidth,
            @IntRange int thumbnailHeight,
            @ColorInt int thumbnailBorderColor) {
        this.backgroundColor = backgroundColor;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.thumbnailBorderColor = thumbnailBorderColor;
    }

    @ColorInt
    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @IntRange
    @Override
    public final int getThumbnailWidth() {
        return thumbnailWidth;
    }

    @IntRange
    @Override
    public final int getThumbnailHeight() {
        return thumbnailHeight;
    }

    @ColorInt
    @Override
    public final int getThumbnailBorderColor() {
        return thumbnailBorderColor;
    }

    @Override
    public final String toString() {
        return "ThumbnailBarThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "thumbnailWidth=" + thumbnailWidth + ", "
                + "thumbnailHeight=" + thumbnailHeight + ", "
                + "thumbnailBorderColor=" + thumbnailBorderColor
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the other object's getters, so any ThumbnailBarThemeConfiguration with
        // equal values matches.
        if (o instanceof ThumbnailBarThemeConfiguration) {
            ThumbnailBarThemeConfiguration that = (ThumbnailBarThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.thumbnailWidth == that.getThumbnailWidth())
                    && (this.thumbnailHeight == that.getThumbnailHeight())
                    && (this.thumbnailBorderColor == that.getThumbnailBorderColor());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes in each field in declaration order, multiplying by 1000003 and then XORing, and
        // overflow wraps. Because position matters, swapping width and height usually changes the
        // hash.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        h *= 1000003;
        h ^= thumbnailWidth;
        h *= 1000003;
        h ^= thumbnailHeight;
        h *= 1000003;
        h ^= thumbnailBorderColor;
        return h;
    }

    private static final ClassLoader classLoader = AutoParcel_ThumbnailBarThemeConfiguration.class.getClassLoader();

    public static final Parcelable.Creator<AutoParcel_ThumbnailBarThemeConfiguration> CREATOR
            = new AutoParcel_ThumbnailBarThemeConfiguration$1();

    /**
     * Reads width before height, matching writeToParcel. Swapping either side would silently
     * transpose the thumbnail dimensions.
     */
    private AutoParcel_ThumbnailBarThemeConfiguration(Parcel in) {
        this(
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader),
            (Integer) in.readValue(classLoader));
    }

    @Override
    public final int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each int is boxed and written with a type tag, so readValue returns an Integer for it.
        dest.writeValue(backgroundColor);
        dest.writeValue(thumbnailWidth);
        dest.writeValue(thumbnailHeight);
        dest.writeValue(thumbnailBorderColor);
    }

}
