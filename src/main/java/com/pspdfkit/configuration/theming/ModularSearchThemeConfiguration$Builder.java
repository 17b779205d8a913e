/*
 * Collects the fourteen settings for the modular search view, including input field, separator,
 * list item and highlight colors, and turns them into a ModularSearchThemeConfiguration. The
 * constructor fills every field from the style the context's theme names through the modular
 * search style attribute, falling back per attribute to library colors, transparency or fixed
 * numbers. Chainable setters overwrite single fields without validation. build copies the current
 * values into a new generated instance, so later setter calls leave built configurations untouched
 * and the builder can be reused.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.pspdfkit.R;

/**
 * Builder class for {@link ModularSearchThemeConfiguration}.
 */
public class ModularSearchThemeConfiguration$Builder {

    /**
     * Attribute set whose R.styleable index constants are used below; those indexes are only
     * meaningful on a TypedArray obtained with this array.
     */
    private static final int[] searchViewAttrs = R.styleable.pspdf__SearchViewModular;
    /**
     * Theme attribute that points to the default modular search style.
     */
    private static final int modularSearchStyleAttr = R.attr.pspdf__modularSearchStyle;

    @ColorInt private int backgroundColor;
    @ColorInt private int inputFieldTextColor;
    @ColorInt private int inputFieldHintColor;
    @ColorInt private int inputFieldBackgroundColor;
    @ColorInt private int separatorColor;
    /**
     * Drawable resource id used for list item selection; unlike the colors it has no library
     * fallback.
     */
    @DrawableRes private int listSelector;
    @ColorInt private int listItemBackgroundColor;
    @ColorInt private int listItemTitleColor;
    @ColorInt private int listItemSubtitleColor;
    @ColorInt private int highlightBackgroundColor;
    @ColorInt private int highlightTextColor;
    @ColorInt private int highlightBorderColor;
    private int startSearchChars;
    private int snippetLength;

    public ModularSearchThemeConfiguration$Builder(Context context) {
        // No AttributeSet and a default style resource of 0 mean values come solely from the style
        // referenced by the modular search style attribute; if the theme does not set it, each
        // read below returns its default.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, searchViewAttrs, modularSearchStyleAttr, 0);
        Resources res = context.getResources();
        // Each getColor falls back independently, so a style that sets only the separator color
        // keeps the white background and the library's other defaults.
        backgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color_white));
        inputFieldTextColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__inputFieldTextColor,
                res.getColor(R.color.pspdf__color_gray_dark));
        inputFieldHintColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__inputFieldHintColor,
                res.getColor(R.color.pspdf__color_gray));
        inputFieldBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__inputFieldBackgroundColor,
                res.getColor(android.R.color.transparent));
        separatorColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__separatorColor,
                res.getColor(R.color.pspdf__color_gray_light));
        // getResourceId falls back to 0, which is never a valid resource id, so the selector stays
        // unset when the style names none.
        listSelector = a.getResourceId(R.styleable.pspdf__SearchViewModular_pspdf__listItemSelector, 0);
        listItemBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__listItemBackgroundColor,
                res.getColor(android.R.color.transparent));
        listItemTitleColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__listItemTitleColor,
                res.getColor(R.color.pspdf__color_gray));
        listItemSubtitleColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__listItemSubtitleColor,
                res.getColor(R.color.pspdf__color_gray_dark));
        highlightBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__highlightBackgroundColor,
                res.getColor(R.color.pspdf__color_highlight));
        highlightTextColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__highlightTextColor,
                res.getColor(R.color.pspdf__color_black));
        highlightBorderColor = a.getColor(R.styleable.pspdf__SearchViewModular_pspdf__highlightBorderColor,
                res.getColor(R.color.pspdf__color_black));
        // Plain integers that default to 2 and 80 unless the style supplies them.
        startSearchChars = a.getInt(R.styleable.pspdf__SearchViewModular_pspdf__startSearchChars, 2);
        snippetLength = a.getInt(R.styleable.pspdf__SearchViewModular_pspdf__snippetLength, 80);
        // Must follow the last read, since a recycled TypedArray may not be used again.
        a.recycle();
    }

    public ModularSearchThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setInputFieldTextColor(@ColorInt int inputFieldTextColor) {
        this.inputFieldTextColor = inputFieldTextColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setInputFieldHintColor(@ColorInt int inputFieldHintColor) {
        this.inputFieldHintColor = inputFieldHintColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setInputFieldBackgroundColor(@ColorInt int inputFieldBackgroundColor) {
        this.inputFieldBackgroundColor = inputFieldBackgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setSeparatorColor(@ColorInt int separatorColor) {
        this.separatorColor = separatorColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setListItemBackgroundColor(@ColorInt int listItemBackgroundColor) {
        this.listItemBackgroundColor = listItemBackgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setListItemTitleColor(@ColorInt int listItemTitleColor) {
        this.listItemTitleColor = listItemTitleColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setListItemSubtitleColor(@ColorInt int listItemSubtitleColor) {
        this.listItemSubtitleColor = listItemSubtitleColor;
        return this;
    }

    /**
     * Setter order differs from both the field order and the build order; only the argument order
     * in build has to match the generated class.
     */
    public ModularSearchThemeConfiguration$Builder setListSelector(@DrawableRes int listSelector) {
        this.listSelector = listSelector;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setHighlightBackgroundColor(@ColorInt int highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setHighlightTextColor(@ColorInt int highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setHighlightBorderColor(@ColorInt int highlightBorderColor) {
        this.highlightBorderColor = highlightBorderColor;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setStartSearchChars(int startSearchChars) {
        this.startSearchChars = startSearchChars;
        return this;
    }

    public ModularSearchThemeConfiguration$Builder setSnippetLength(int snippetLength) {
        this.snippetLength = snippetLength;
        return this;
    }

    public ModularSearchThemeConfiguration build() {
        // listSelector goes ninth, after the three list item colors, matching the declaration
        // order of the getters rather than the field order above; as every argument is an int, a
        // mismatch would compile and silently swap values. Each call returns a new instance with
        // copies of the current fields.
        return new AutoParcel_ModularSearchThemeConfiguration(backgroundColor, inputFieldTextColor,  inputFieldHintColor, inputFieldBackgroundColor, separatorColor, listItemBackgroundColor, listItemTitleColor, listItemSubtitleColor,
                listSelector, highlightBackgroundColor, highlightTextColor, highlightBorderColor, startSearchChars, snippetLength);
    }
}
