/*
 * Collects the fourteen appearance and search settings for the inline search view and turns them
 * into an InlineSearchThemeConfiguration. The constructor fills every field from the style that
 * the context's theme names through the inline search style attribute. Any attribute that style
 * leaves unset falls back to a library resource or a fixed number. Setters then overwrite single
 * fields and return the builder for chaining. build copies the current values into a new generated
 * instance, so the builder can still be changed and reused afterwards without affecting
 * configurations already built.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.pspdfkit.R;

/**
 * Builder class for {@link InlineSearchThemeConfiguration}.
 */
public class InlineSearchThemeConfiguration$Builder {

    /**
     * Attribute set read by the constructor; the R.styleable index constants used below are
     * positions within this array, so they are only meaningful on a TypedArray obtained with it.
     */
    private static final int[] searchViewAttrs = R.styleable.pspdf__SearchViewInline;
    /**
     * Theme attribute naming the default style for the inline search view; attribute values are
     * resolved through the style it points to.
     */
    private static final int inlineSearchStyleAttr = R.attr.pspdf__inlineSearchStyle;

    @ColorInt private int backgroundColor;
    @ColorInt private int borderColor;
    private int borderWidth;
    @ColorInt private int textColor;
    @ColorInt private int hintTextColor;
    @ColorInt private int navigationTextColor;
    @ColorInt private int highlightBackgroundColor;
    @ColorInt private int highlightBorderColor;
    @ColorInt private int prevIconColorFilter;
    @ColorInt private int nextIconColorFilter;
    @DrawableRes private int prevIcon;
    @DrawableRes private int nextIcon;
    private int startSearchChars;
    private int snippetLength;

    public InlineSearchThemeConfiguration$Builder(Context context) {
        // With no AttributeSet and a default style resource of 0, values come only from the style
        // referenced by the theme's inline search style attribute; if the theme does not set that
        // attribute, every lookup below falls back to its given default.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, searchViewAttrs, inlineSearchStyleAttr, 0);
        Resources res = context.getResources();
        // getColor returns its second argument only for the attribute that is absent, so defaults
        // apply one by one: a style that sets only the text color still gets the transparent
        // background and the library's other colors.
        backgroundColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__backgroundColor,
                res.getColor(android.R.color.transparent));
        borderColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__borderColor,
                res.getColor(R.color.pspdf__color_white));
        borderWidth = a.getDimensionPixelSize(R.styleable.pspdf__SearchViewInline_pspdf__borderWidth,
                res.getDimensionPixelSize(R.dimen.pspdf__inline_search_border_width));
        textColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__textColor,
                res.getColor(R.color.pspdf__color_white));
        hintTextColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__hintTextColor,
                res.getColor(R.color.pspdf__color_white));
        navigationTextColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__navigationTextColor,
                res.getColor(R.color.pspdf__color_white));
        highlightBackgroundColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__highlightBackgroundColor,
                res.getColor(R.color.pspdf__color_highlight));
        highlightBorderColor = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__highlightBorderColor,
                res.getColor(R.color.pspdf__color_black));
        prevIconColorFilter = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__prevIconColorFilter,
                res.getColor(R.color.pspdf__color_white));
        nextIconColorFilter = a.getColor(R.styleable.pspdf__SearchViewInline_pspdf__nextIconColorFilter,
                res.getColor(R.color.pspdf__color_white));
        // Icons are kept as resource ids rather than drawables, so the configuration carries only
        // ints; the chevron drawables are used when the style names none.
        prevIcon = a.getResourceId(R.styleable.pspdf__SearchViewInline_pspdf__prevIconDrawable,
                R.drawable.pspdf__ic_chevron_left_white);
        nextIcon = a.getResourceId(R.styleable.pspdf__SearchViewInline_pspdf__nextIconDrawable,
                R.drawable.pspdf__ic_chevron_right_white);
        // Plain integers that default to 2 and 80 when the style does not supply them.
        startSearchChars = a.getInt(R.styleable.pspdf__SearchViewInline_pspdf__startSearchChars, 2);
        snippetLength = a.getInt(R.styleable.pspdf__SearchViewInline_pspdf__snippetLength, 80);
        // Hands the TypedArray back to the framework; it must come after the last read, because a
        // recycled array may not be used again.
        a.recycle();
    }

    /**
     * Like every setter here, stores its argument without checks, so any int, including 0 or a
     * negative border width or character count, reaches build unchanged.
     */
    public InlineSearchThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setHintTextColor(@ColorInt int hintTextColor) {
        this.hintTextColor = hintTextColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setNavigationTextColor(@ColorInt int navigationTextColor) {
        this.navigationTextColor = navigationTextColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setHighlightBackgroundColor(@ColorInt int highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setHighlightBorderColor(@ColorInt int highlightBorderColor) {
        this.highlightBorderColor = highlightBorderColor;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setPrevIconColorFilter(@ColorInt int prevIconColorFilter) {
        this.prevIconColorFilter = prevIconColorFilter;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setNextIconColorFilter(@ColorInt int nextIconColorFilter) {
        this.nextIconColorFilter = nextIconColorFilter;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setPrevIcon(@DrawableRes int prevIcon) {
        this.prevIcon = prevIcon;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setNextIcon(@DrawableRes int nextIcon) {
        this.nextIcon = nextIcon;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setStartSearchChars(int startSearchChars) {
        this.startSearchChars = startSearchChars;
        return this;
    }

    public InlineSearchThemeConfiguration$Builder setSnippetLength(int snippetLength) {
        this.snippetLength = snippetLength;
        return this;
    }

    /**
     * Arguments are positional ints in the declaration order of the abstract getters, so
     * reordering them would still compile and silently swap values; each call returns a fresh
     * instance holding copies of the current fields.
     */
    public InlineSearchThemeConfiguration build() {
        return new AutoParcel_InlineSearchThemeConfiguration(backgroundColor, borderColor, borderWidth, textColor,
                hintTextColor, navigationTextColor, highlightBackgroundColor, highlightBorderColor, prevIconColorFilter,
                nextIconColorFilter, prevIcon, nextIcon, startSearchChars, snippetLength);
    }
}
