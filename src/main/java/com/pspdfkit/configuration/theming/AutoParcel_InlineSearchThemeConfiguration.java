/*
 * Immutable value implementation of the inline search theme: fourteen ints covering colors, a
 * border width, the prevIcon and nextIcon drawables with their color filters, and the plain ints
 * startSearchChars and snippetLength. All values are fixed at construction and returned unchanged
 * by final getters. equals and hashCode cover all fourteen fields. writeToParcel and the private
 * Parcel constructor round-trip the fields in the same fixed order, and CREATOR exposes that
 * constructor to Android's Parcelable mechanism.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

final class AutoParcel_InlineSearchThemeConfiguration extends InlineSearchThemeConfiguration {
    private final int backgroundColor;
    private final int borderColor;
    /**
     * Plain int with no color annotation, stored and compared exactly as received.
     */
    private final int borderWidth;
    private final int textColor;
    private final int hintTextColor;
    private final int navigationTextColor;
    private final int highlightBackgroundColor;
    private final int highlightBorderColor;
    /**
     * Color ints for the previous and next icons, kept apart from the drawable IDs in prevIcon and
     * nextIcon.
     */
    private final int prevIconColorFilter;
    private final int nextIconColorFilter;
    private final int prevIcon;
    private final int nextIcon;
    /**
     * Two plain ints without color or resource annotations; nothing here checks their range, so
     * zero or negative values pass through unchanged.
     */
    private final int startSearchChars;
    private final int snippetLength;

    /**
     * Package-private; every caller, including the Parcel constructor, must pass all fourteen
     * values in exactly this order, and because every parameter is an int a misordered call still
     * compiles.
     */
    AutoParcel_InlineSearchThemeConfiguration(
            int backgroundColor,
            int borderColor,
            int borderWidth,
            int textColor,
            int hintTextColor,
            int navigationTextColor,
            int highlightBackgroundColor,
            int highlightBorderColor,
            int prevIconColorFilter,
            int nextIconColorFilter,
            int prevIcon,
            int nextIcon,
            int startSearchChars,
            int snippetLength) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.textColor = textColor;
        this.hintTextColor = hintTextColor;
        this.navigationTextColor = navigationTextColor;
        this.highlightBackgroundColor = highlightBackgroundColor;
        this.highlightBorderColor = highlightBorderColor;
        this.prevIconColorFilter = prevIconColorFilter;
        this.nextIconColorFilter = nextIconColorFilter;
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.startSearchChars = startSearchChars;
        this.snippetLength = snippetLength;
    }

    @Override
    @ColorInt
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    @ColorInt
    public final int getBorderColor() {
        return borderColor;
    }

    /**
     * Returns the stored width as is; no unit conversion happens here.
     */
    @Override
    public final int getBorderWidth() {
        return borderWidth;
    }

    @Override
    @ColorInt
    public final int getTextColor() {
        return textColor;
    }

    @Override
    @ColorInt
    public final int getHintTextColor() {
        return hintTextColor;
    }

    @Override
    @ColorInt
    public final int getNavigationTextColor() {
        return navigationTextColor;
    }

    @Override
    @ColorInt
    public final int getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    @Override
    @ColorInt
    public final int getHighlightBorderColor() {
        return highlightBorderColor;
    }

    @Override
    @ColorInt
    public final int getPrevIconColorFilter() {
        return prevIconColorFilter;
    }

    @Override
    @ColorInt
    public final int getNextIconColorFilter() {
        return nextIconColorFilter;
    }

    @Override
    @DrawableRes
    public final int getPrevIcon() {
        return prevIcon;
    }

    @Override
    @DrawableRes
    public final int getNextIcon() {
        return nextIcon;
    }

    /**
     * Like the width, these two values are returned unchanged, including zero or negative ones.
     */
    @Override
    public final int getStartSearchChars() {
        return startSearchChars;
    }

    @Override
    public final int getSnippetLength() {
        return snippetLength;
    }

    @Override
    public String toString() {
        // Colors print as signed decimals, so opaque black 0xFF000000 shows as -16777216.
        return "InlineSearchThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "borderColor=" + borderColor + ", "
                + "borderWidth=" + borderWidth + ", "
                + "textColor=" + textColor + ", "
                + "hintTextColor=" + hintTextColor + ", "
                + "navigationTextColor=" + navigationTextColor + ", "
                + "highlightBackgroundColor=" + highlightBackgroundColor + ", "
                + "highlightBorderColor=" + highlightBorderColor + ", "
                + "prevIconColorFilter=" + prevIconColorFilter + ", "
                + "nextIconColorFilter=" + nextIconColorFilter + ", "
                + "prevIcon=" + prevIcon + ", "
                + "nextIcon=" + nextIcon + ", "
                + "startSearchChars=" + startSearchChars + ", "
                + "snippetLength=" + snippetLength
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the abstract getters, so any InlineSearchThemeConfiguration with the
        // same fourteen values is equal; the && chain stops at the first mismatch.
        if (o instanceof InlineSearchThemeConfiguration) {
            InlineSearchThemeConfiguration that = (InlineSearchThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.borderColor == that.getBorderColor())
                    && (this.borderWidth == that.getBorderWidth())
                    && (this.textColor == that.getTextColor())
                    && (this.hintTextColor == that.getHintTextColor())
                    && (this.navigationTextColor == that.getNavigationTextColor())
                    && (this.highlightBackgroundColor == that.getHighlightBackgroundColor())
                    && (this.highlightBorderColor == that.getHighlightBorderColor())
                    && (this.prevIconColorFilter == that.getPrevIconColorFilter())
                    && (this.nextIconColorFilter == that.getNextIconColorFilter())
                    && (this.prevIcon == that.getPrevIcon())
                    && (this.nextIcon == that.getNextIcon())
                    && (this.startSearchChars == that.getStartSearchChars())
                    && (this.snippetLength == that.getSnippetLength());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fourteen rounds of multiply-by-1000003 then XOR, in field order, with overflow wrapping.
        // For example, if backgroundColor is 5, the first round gives 1000003 ^ 5 = 1000006, which
        // is then multiplied and mixed thirteen more times.
        int h = 1;
        h *= 1000003;
        h ^= this.backgroundColor;
        h *= 1000003;
        h ^= this.borderColor;
        h *= 1000003;
        h ^= this.borderWidth;
        h *= 1000003;
        h ^= this.textColor;
        h *= 1000003;
        h ^= this.hintTextColor;
        h *= 1000003;
        h ^= this.navigationTextColor;
        h *= 1000003;
        h ^= this.highlightBackgroundColor;
        h *= 1000003;
        h ^= this.highlightBorderColor;
        h *= 1000003;
        h ^= this.prevIconColorFilter;
        h *= 1000003;
        h ^= this.nextIconColorFilter;
        h *= 1000003;
        h ^= this.prevIcon;
        h *= 1000003;
        h ^= this.nextIcon;
        h *= 1000003;
        h ^= this.startSearchChars;
        h *= 1000003;
        h ^= this.snippetLength;
        return h;
    }

    /**
     * Returns 0 since only ints are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor; a new field must be added
        // at the same position here, in that constructor and in the main constructor.
        dest.writeValue(this.backgroundColor);
        dest.writeValue(this.borderColor);
        dest.writeValue(this.borderWidth);
        dest.writeValue(this.textColor);
        dest.writeValue(this.hintTextColor);
        dest.writeValue(this.navigationTextColor);
        dest.writeValue(this.highlightBackgroundColor);
        dest.writeValue(this.highlightBorderColor);
        dest.writeValue(this.prevIconColorFilter);
        dest.writeValue(this.nextIconColorFilter);
        dest.writeValue(this.prevIcon);
        dest.writeValue(this.nextIcon);
        dest.writeValue(this.startSearchChars);
        dest.writeValue(this.snippetLength);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AutoParcel_InlineSearchThemeConfiguration> CREATOR
            = new Parcelable.Creator<AutoParcel_InlineSearchThemeConfiguration>() {
        @Override
        public AutoParcel_InlineSearchThemeConfiguration createFromParcel(Parcel in) {
            return new AutoParcel_InlineSearchThemeConfiguration(in);
        }

        @Override
        public AutoParcel_InlineSearchThemeConfiguration[] newArray(int size) {
            return new AutoParcel_InlineSearchThemeConfiguration[size];
        }
    };

    /**
     * Loaded once and reused for every readValue call below.
     */
    private static final ClassLoader classLoader = AutoParcel_InlineSearchThemeConfiguration.class.getClassLoader();

    /**
     * Reads fourteen values positionally; a parcel written in a different field order would load
     * without error but assign values to the wrong fields, while a non-Integer value throws
     * ClassCastException.
     */
    private AutoParcel_InlineSearchThemeConfiguration(Parcel in) {
        this(
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
                (Integer) in.readValue(classLoader),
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
