/*
 * Builds an OutlineThemeConfiguration from three values: background color, list selector and
 * default text color. The constructor reads them from the style the theme names through the
 * outline view style attribute, using library defaults where that style is silent. Chainable
 * setters override them, and build copies them into a new generated instance.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.pspdfkit.R;

/**
 * Builder class for {@link OutlineThemeConfiguration}.
 */
public class OutlineThemeConfiguration$Builder {

    private static final int[] outlineViewAttrs = R.styleable.pspdf__OutlineView;
    private static final int outlineViewStyleAttr = R.attr.pspdf__outlineViewStyle;

    @ColorInt private int backgroundColor;
    @DrawableRes private int listSelector;
    @ColorInt private int defaultTextColor;

    public OutlineThemeConfiguration$Builder(Context context) {
        // With no AttributeSet and no default style resource, only the theme's outline view style
        // supplies values; if the theme does not set it, all three defaults apply.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, outlineViewAttrs, outlineViewStyleAttr, 0);
        Resources res = context.getResources();
        backgroundColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__backgroundColor,
                res.getColor(R.color.pspdf__color_white));
        // Defaults to 0, which is never a valid resource id, so no selector is set unless the
        // style supplies one.
        listSelector = a.getResourceId(R.styleable.pspdf__OutlineView_pspdf__listItemSelector, 0);
        defaultTextColor = a.getColor(R.styleable.pspdf__OutlineView_pspdf__defaultTextColor,
                res.getColor(R.color.pspdf__color_black));
        a.recycle();
    }

    public OutlineThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public OutlineThemeConfiguration$Builder setListSelector(@DrawableRes int listSelector) {
        this.listSelector = listSelector;
        return this;
    }

    public OutlineThemeConfiguration$Builder setDefaultTextColor(@ColorInt int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }

    public OutlineThemeConfiguration build() {
        return new AutoParcel_OutlineThemeConfiguration(backgroundColor, listSelector, defaultTextColor);
    }
}
