package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;

import com.pspdfkit.R$attr;
import com.pspdfkit.R$color;
import com.pspdfkit.R$styleable;

/**
 * Builder class for {@link DocumentThemeConfiguration}.
 */
public class DocumentThemeConfiguration$Builder {

    private static final int[] documentStyleable = R$styleable.pspdf__Document;
    private static final int documentStyleAttr = R$attr.pspdf__documentStyle;

    @ColorInt
    private int backgroundColor;

    /**
     * Creates a new builder for {@link DocumentThemeConfiguration} with defaults taken
     * from the current theme.
     * @param context The context to use for default configuration initialization.
     */
    public DocumentThemeConfiguration$Builder(Context context) {
        // With a null attribute set and defStyleRes 0, values come only from the style the theme
        // assigns to pspdf__documentStyle.
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                null, documentStyleable, documentStyleAttr, 0);
        final Resources resources = context.getResources();

        // Falls back to the light gray color resource when the theme does not set the attribute.
        backgroundColor = array.getColor(R$styleable.pspdf__Document_pspdf__backgroundColor,
                resources.getColor(R$color.pspdf__color_gray_light));

        // The TypedArray must not be read after it is recycled here.
        array.recycle();
    }

    /**
     * Sets the background color.
     * @param backgroundColor The background color.
     * @return The builder object.
     */
    public DocumentThemeConfiguration$Builder setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Builds a new {@link DocumentThemeConfiguration}.
     * @return A new instance.
     */
    public DocumentThemeConfiguration build() {
        // Each call returns a new instance holding a copy of the current int. Later setter calls
        // do not change configurations already built.
        return new AutoParcel_DocumentThemeConfiguration(backgroundColor);
    }

}
