/*
 * Holds fourteen immutable int values for theming the modular search view and makes them
 * Parcelable. Eleven are ARGB colors, one is a drawable resource id, and two are plain ints.
 * Values come either from the package-private constructor or from a Parcel. In the Parcel path,
 * CREATOR calls the byte-tagged constructor, which delegates to the private Parcel constructor.
 * writeToParcel and that constructor share one positional layout. equals and hashCode cover all
 * fourteen fields, so equal configurations hash alike.
 */
package com.pspdfkit.configuration.theming;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

final class AutoParcel_ModularSearchThemeConfiguration extends ModularSearchThemeConfiguration {

    /**
     * Every field is final, so an instance never changes after construction.
     */
    private final int backgroundColor;

    private final int inputFieldTextColor;

    private final int inputFieldHintColor;

    private final int inputFieldBackgroundColor;

    private final int separatorColor;

    private final int listItemBackgroundColor;

    private final int listItemTitleColor;

    private final int listItemSubtitleColor;

    /**
     * This is a drawable resource id, not a color, yet it is compared, hashed and parcelled
     * exactly like the color fields.
     */
    private final int listSelector;

    private final int highlightBackgroundColor;

    private final int highlightTextColor;

    private final int highlightBorderColor;

    /**
     * Like snippetLength below, this is a plain int with no annotation and no range check;
     * whatever the caller or parcel supplies is kept as is.
     */
    private final int startSearchChars;

    private final int snippetLength;

    /** Used by the creator to reach the private parcel constructor; the byte is ignored. */
    AutoParcel_ModularSearchThemeConfiguration(Parcel parcel, byte unused) {
        this(parcel);
    }

    /**
     * Stores each argument unchanged, with no validation. The Parcel constructor passes values in
     * this parameter order, so reordering parameters means reordering the reads and writes too.
     */
    AutoParcel_ModularSearchThemeConfiguration(
            @ColorInt int backgroundColor,
            @ColorInt int inputFieldTextColor,
            @ColorInt int inputFieldHintColor,
            @ColorInt int inputFieldBackgroundColor,
            @ColorInt int separatorColor,
            @ColorInt int listItemBackgroundColor,
            @ColorInt int listItemTitleColor,
            @ColorInt int listItemSubtitleColor,
            @DrawableRes int listSelector,
            @ColorInt int highlightBackgroundColor,
            @ColorInt int highlightTextColor,
            @ColorInt int highlightBorderColor,
            int startSearchChars,
            int snippetLength) {
        this.backgroundColor = backgroundColor;
        this.inputFieldTextColor = inputFieldTextColor;
        this.inputFieldHintColor = inputFieldHintColor;
        this.inputFieldBackgroundColor = inputFieldBackgroundColor;
        this.separatorColor = separatorColor;
        this.listItemBackgroundColor = listItemBackgroundColor;
        this.listItemTitleColor = listItemTitleColor;
        this.listItemSubtitleColor = listItemSubtitleColor;
        this.listSelector = listSelector;
        this.highlightBackgroundColor = highlightBackgroundColor;
        this.highlightTextColor = highlightTextColor;
        this.highlightBorderColor = highlightBorderColor;
        this.startSearchChars = startSearchChars;
        this.snippetLength = snippetLength;
    }

    @ColorInt
    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @ColorInt
    @Override
    public final int getInputFieldTextColor() {
        return inputFieldTextColor;
    }

    @ColorInt
    @Override
    public final int getInputFieldHintColor() {
        return inputFieldHintColor;
    }

    @ColorInt
    @Override
    public final int getInputFieldBackgroundColor() {
        return inputFieldBackgroundColor;
    }

    @ColorInt
    @Override
    public final int getSeparatorColor() {
        return separatorColor;
    }

    @ColorInt
    @Override
    public final int getListItemBackgroundColor() {
        return listItemBackgroundColor;
    }

    @ColorInt
    @Override
    public final int getListItemTitleColor() {
        return listItemTitleColor;
    }

    @ColorInt
    @Override
    public final int getListItemSubtitleColor() {
        return listItemSubtitleColor;
    }

    @DrawableRes
    @Override
    public final int getListSelector() {
        return listSelector;
    }

    @ColorInt
    @Override
    public final int getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    @ColorInt
    @Override
    public final int getHighlightTextColor() {
        return highlightTextColor;
    }

    @ColorInt
    @Override
    public final int getHighlightBorderColor() {
        return highlightBorderColor;
    }

    @Override
    public final int getStartSearchChars() {
        return startSearchChars;
    }

    @Override
    public final int getSnippetLength() {
        return snippetLength;
    }

    @Override
    public final String toString() {
        // Prints every field as a signed decimal int. An opaque color such as 0xFF000000 therefore
        // appears as -16777216, and the resource id appears as its raw number.
        return "ModularSearchThemeConfiguration{"
                + "backgroundColor=" + backgroundColor + ", "
                + "inputFieldTextColor=" + inputFieldTextColor + ", "
                + "inputFieldHintColor=" + inputFieldHintColor + ", "
                + "inputFieldBackgroundColor=" + inputFieldBackgroundColor + ", "
                + "separatorColor=" + separatorColor + ", "
                + "listItemBackgroundColor=" + listItemBackgroundColor + ", "
                + "listItemTitleColor=" + listItemTitleColor + ", "
                + "listItemSubtitleColor=" + listItemSubtitleColor + ", "
                + "listSelector=" + listSelector + ", "
                + "highlightBackgroundColor=" + highlightBackgroundColor + ", "
                + "highlightTextColor=" + highlightTextColor + ", "
                + "highlightBorderColor=" + highlightBorderColor + ", "
                + "startSearchChars=" + startSearchChars + ", "
                + "snippetLength=" + snippetLength
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any ModularSearchThemeConfiguration, not only this class, and reads the other
        // side through its getters. Another subclass with the same fourteen values therefore
        // compares equal.
        if (o instanceof ModularSearchThemeConfiguration) {
            ModularSearchThemeConfiguration that = (ModularSearchThemeConfiguration) o;
            return (this.backgroundColor == that.getBackgroundColor())
                    && (this.inputFieldTextColor == that.getInputFieldTextColor())
                    && (this.inputFieldHintColor == that.getInputFieldHintColor())
                    && (this.inputFieldBackgroundColor == that.getInputFieldBackgroundColor())
                    && (this.separatorColor == that.getSeparatorColor())
                    && (this.listItemBackgroundColor == that.getListItemBackgroundColor())
                    && (this.listItemTitleColor == that.getListItemTitleColor())
                    && (this.listItemSubtitleColor == that.getListItemSubtitleColor())
                    && (this.listSelector == that.getListSelector())
                    && (this.highlightBackgroundColor == that.getHighlightBackgroundColor())
                    && (this.highlightTextColor == that.getHighlightTextColor())
                    && (this.highlightBorderColor == that.getHighlightBorderColor())
                    && (this.startSearchChars == that.getStartSearchChars())
                    && (this.snippetLength == that.getSnippetLength());
        }
        // Null fails the instanceof test and lands here, so equals(null) is false.
        return false;
    }

    @Override
    public final int hashCode() {
        // For each field in declaration order, multiplies by 1000003 and then XORs the field in;
        // int overflow wraps silently. If every field is 0 except snippetLength = 5, the result is
        // 1000003 to the 14th power, wrapped to 32 bits, XOR 5.
        int h = 1;
        h *= 1000003;
        h ^= backgroundColor;
        h *= 1000003;
        h ^= inputFieldTextColor;
        h *= 1000003;
        h ^= inputFieldHintColor;
        h *= 1000003;
        h ^= inputFieldBackgroundColor;
        h *= 1000003;
        h ^= separatorColor;
        h *= 1000003;
        h ^= listItemBackgroundColor;
        h *= 1000003;
        h ^= listItemTitleColor;
        h *= 1000003;
        h ^= listItemSubtitleColor;
        h *= 1000003;
        h ^= listSelector;
        h *= 1000003;
        h ^= highlightBackgroundColor;
        h *= 1000003;
        h ^= highlightTextColor;
        h *= 1000003;
        h ^= highlightBorderColor;
        h *= 1000003;
        h ^= startSearchChars;
        h *= 1000003;
        h ^= snippetLength;
        return h;
    }

    /**
     * Passed to readValue, which needs a loader only for class-based values; the Integers read
     * here are decoded from their type tag.
     */
    private static final ClassLoader classLoader = AutoParcel_ModularSearchThemeConfiguration.class.getClassLoader();

    /**
     * Android finds this public static field by name when it rebuilds instances from a Parcel; the
     * work is done by the $1 creator class.
     */
    public static final Parcelable.Creator<AutoParcel_ModularSearchThemeConfiguration> CREATOR
            = new AutoParcel_ModularSearchThemeConfiguration$1();

    /**
     * Reads fourteen values in the exact order writeToParcel wrote them. Each value is cast to
     * Integer and unboxed into the int constructor. A parcel with another layout or a null entry
     * throws ClassCastException or NullPointerException.
     */
    private AutoParcel_ModularSearchThemeConfiguration(Parcel in) {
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

    @Override
    public final int describeContents() {
        // 0 means the parcelled data holds no file descriptors; only ints are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int and writes a type tag before it, and readValue uses that tag
        // to return an Integer. The order of these fourteen calls is the layout the Parcel
        // constructor expects.
        dest.writeValue(backgroundColor);
        dest.writeValue(inputFieldTextColor);
        dest.writeValue(inputFieldHintColor);
        dest.writeValue(inputFieldBackgroundColor);
        dest.writeValue(separatorColor);
        dest.writeValue(listItemBackgroundColor);
        dest.writeValue(listItemTitleColor);
        dest.writeValue(listItemSubtitleColor);
        dest.writeValue(listSelector);
        dest.writeValue(highlightBackgroundColor);
        dest.writeValue(highlightTextColor);
        dest.writeValue(highlightBorderColor);
        dest.writeValue(startSearchChars);
        dest.writeValue(snippetLength);
    }

}
