/*
 * Immutable value holding four link-annotation colors (background, border, and their highlighted
 * variants), with value equality, hashing and Parcel round-tripping. The Parcel constructor reads
 * the four colors in the same order that writeToParcel writes them, so adding, removing or
 * reordering a field means changing both together. Instances come from the package-visible
 * constructor or from CREATOR.
 */
package com.pspdfkit.configuration.rendering;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;

final class AutoParcel_AnnotationRenderConfiguration extends AnnotationRenderConfiguration {
    /**
     * Rebuilds instances through the private Parcel constructor; newArray only allocates an array
     * of the given size filled with nulls.
     */
    public static final Parcelable.Creator<AutoParcel_AnnotationRenderConfiguration> CREATOR = new Parcelable.Creator<AutoParcel_AnnotationRenderConfiguration>() {
        @Override
        public AutoParcel_AnnotationRenderConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_AnnotationRenderConfiguration(in);
        }
        @Override
        public AutoParcel_AnnotationRenderConfiguration[] newArray(int size) {
            return new AutoParcel_AnnotationRenderConfiguration[size];
        }
    };

    private final int linkAnnotationBackgroundColor;
    private final int linkAnnotationBorderColor;
    private final int linkAnnotationHighlightBackgroundColor;
    private final int linkAnnotationHighlightBorderColor;

    /**
     * Shared by all four readValue calls in the Parcel constructor, loaded once per class rather
     * than per read.
     */
    private static final ClassLoader classLoader = AutoParcel_AnnotationRenderConfiguration.class.getClassLoader();

    AutoParcel_AnnotationRenderConfiguration(
            @ColorInt int linkAnnotationBackgroundColor,
            @ColorInt int linkAnnotationBorderColor,
            @ColorInt int linkAnnotationHighlightBackgroundColor,
            @ColorInt int linkAnnotationHighlightBorderColor) {
        this.linkAnnotationBackgroundColor = linkAnnotationBackgroundColor;
        this.linkAnnotationBorderColor = linkAnnotationBorderColor;
        this.linkAnnotationHighlightBackgroundColor = linkAnnotationHighlightBackgroundColor;
        this.linkAnnotationHighlightBorderColor = linkAnnotationHighlightBorderColor;
    }

    @ColorInt
    @Override
    public final int getLinkAnnotationBackgroundColor() {
        return linkAnnotationBackgroundColor;
    }

    @ColorInt
    @Override
    public final int getLinkAnnotationBorderColor() {
        return linkAnnotationBorderColor;
    }

    @ColorInt
    @Override
    public final int getLinkAnnotationHighlightBackgroundColor() {
        return linkAnnotationHighlightBackgroundColor;
    }

    @ColorInt
    @Override
    public final int getLinkAnnotationHighlightBorderColor() {
        return linkAnnotationHighlightBorderColor;
    }

    @Override
    public String toString() {
        return "AnnotationRenderConfiguration{"
                + "linkAnnotationBackgroundColor=" + linkAnnotationBackgroundColor
                + ", linkAnnotationBorderColor=" + linkAnnotationBorderColor
                + ", linkAnnotationHighlightBackgroundColor=" + linkAnnotationHighlightBackgroundColor
                + ", linkAnnotationHighlightBorderColor=" + linkAnnotationHighlightBorderColor
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any AnnotationRenderConfiguration and compares through its getters, so an
        // instance of another subclass with the same four colors counts as equal.
        if (o instanceof AnnotationRenderConfiguration) {
            AnnotationRenderConfiguration that = (AnnotationRenderConfiguration) o;
            return (this.linkAnnotationBackgroundColor == that.getLinkAnnotationBackgroundColor())
                    && (this.linkAnnotationBorderColor == that.getLinkAnnotationBorderColor())
                    && (this.linkAnnotationHighlightBackgroundColor == that.getLinkAnnotationHighlightBackgroundColor())
                    && (this.linkAnnotationHighlightBorderColor == that.getLinkAnnotationHighlightBorderColor());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each color in field order multiplies by 1000003 and xors the color
        // in. For example, after the first two steps h is 1000003 xor the background color. Later
        // products overflow int and wrap, and swapping two colors usually changes the result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= linkAnnotationBackgroundColor;
        h$ *= 1000003;
        h$ ^= linkAnnotationBorderColor;
        h$ *= 1000003;
        h$ ^= linkAnnotationHighlightBackgroundColor;
        h$ *= 1000003;
        h$ ^= linkAnnotationHighlightBorderColor;
        return h$;
    }

    /**
     * Reads the four values in write order and unboxes each Integer into the int parameters. A
     * missing or non-Integer value would fail with an exception here, but writeToParcel only
     * writes ints.
     */
    private AutoParcel_AnnotationRenderConfiguration(Parcel in) {
        this(
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each boxed int, which is why the reader uses
        // readValue and casts rather than readInt.
        dest.writeValue(linkAnnotationBackgroundColor);
        dest.writeValue(linkAnnotationBorderColor);
        dest.writeValue(linkAnnotationHighlightBackgroundColor);
        dest.writeValue(linkAnnotationHighlightBorderColor);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the four ints is a file descriptor.
        return 0;
    }
}
