/*
 * Describes the action-bar icon theme as eight values: two tint colors, plus a normal and an
 * activated drawable for each of outline, search and thumbnail grid. The values are exposed as
 * abstract getters and are parcelable. The nested Builder seeds every value from the context
 * theme's action-bar icon style and lets callers override any value with chained setters. build()
 * then copies the current ints into an immutable AutoParcel_ActionBarIconsThemeConfiguration, so
 * later builder changes never reach a configuration that was already built.
 */
package com.pspdfkit.configuration.theming;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.pspdfkit.R;

/**
 * Implementations must also supply Parcelable's writeToParcel and describeContents; the getters
 * return either packed ARGB color ints or drawable resource IDs.
 */
public abstract class ActionBarIconsThemeConfiguration implements Parcelable {
    @ColorInt
    public abstract int getIconsColor();

    @ColorInt
    public abstract int getIconsColorActivated();

    @DrawableRes
    public abstract int getOutlineIcon();

    @DrawableRes
    public abstract int getSearchIcon();

    @DrawableRes
    public abstract int getThumbnailGridIcon();

    @DrawableRes
    public abstract int getSearchIconActivated();

    @DrawableRes
    public abstract int getOutlineIconActivated();

    @DrawableRes
    public abstract int getThumbnailGridIconActivated();

    /**
     * Holds mutable copies of all eight values; the constructor fills every field, so build()
     * never sees an unset one.
     */
    public static class Builder {
        @ColorInt
        private int iconsColor;
        @ColorInt
        private int iconsColorActivated;
        @DrawableRes
        private int outlineIcon;
        @DrawableRes
        private int searchIcon;
        @DrawableRes
        private int thumbnailGridIcon;
        @DrawableRes
        private int searchIconActivated;
        @DrawableRes
        private int outlineIconActivated;
        @DrawableRes
        private int thumbnailGridIconActivated;

        /**
         * Attribute set read by the constructor; indices such as
         * R.styleable.pspdf__ActionBarIcons_pspdf__iconsColor are positions in this array.
         */
        private static final int[] actionBarIconsAttrs = R.styleable.pspdf__ActionBarIcons;
        /**
         * Theme attribute naming the style that is read, since no XML attribute set is passed to
         * obtainStyledAttributes.
         */
        private static final int defStyleAttr = R.attr.pspdf__actionBarIconsStyle;

        public Builder(Context context) {
            // With a null AttributeSet and defStyleRes 0, values come from the style referenced by
            // defStyleAttr in the theme and then from the theme itself; anything still missing
            // falls back to the defaults below.
            final TypedArray arr = context.getTheme().obtainStyledAttributes(null, actionBarIconsAttrs, defStyleAttr, 0);
            final Resources r = context.getResources();

            // Each read supplies its own default, so a theme that sets none of these attributes
            // still yields white icons and the bundled drawables; activated outline and search
            // default to the same drawables as the normal ones, and only the grid has a distinct
            // active drawable.
            iconsColor = arr.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColor, r.getColor(R.color.pspdf__color_white));
            outlineIcon = arr.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIcon, R.drawable.pspdf__ic_outline);
            searchIcon = arr.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIcon, R.drawable.pspdf__ic_search);
            thumbnailGridIcon = arr.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIcon, R.drawable.pspdf__ic_thumbnails);
            iconsColorActivated = arr.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColorActivated, r.getColor(R.color.pspdf__color_white));
            outlineIconActivated = arr.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIconActivated, R.drawable.pspdf__ic_outline);
            searchIconActivated = arr.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIconActivated, R.drawable.pspdf__ic_search);
            thumbnailGridIconActivated = arr.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIconActivated, R.drawable.pspdf__ic_thumbnails_active);

            // Recycling hands the TypedArray back for reuse, so it must come after the last read
            // above.
            arr.recycle();
        }

        /**
         * Setters do no checks; any int, including 0, is stored as given, and each returns this so
         * calls can be chained.
         */
        public Builder setIconsColor(@ColorInt int iconsColor) {
            this.iconsColor = iconsColor;
            return this;
        }

        public Builder setIconsColorActivated(@ColorInt int iconsColorActivated) {
            this.iconsColorActivated = iconsColorActivated;
            return this;
        }

        public Builder setOutlineIcon(@DrawableRes int outlineIcon) {
            this.outlineIcon = outlineIcon;
            return this;
        }

        public Builder setSearchIcon(@DrawableRes int searchIcon) {
            this.searchIcon = searchIcon;
            return this;
        }

        public Builder setThumbnailGridIcon(@DrawableRes int thumbnailGridIcon) {
            this.thumbnailGridIcon = thumbnailGridIcon;
            return this;
        }

        public Builder setOutlineIconActivated(@DrawableRes int outlineIconActivated) {
            this.outlineIconActivated = outlineIconActivated;
            return this;
        }

        public Builder setSearchIconActivated(@DrawableRes int searchIconActivated) {
            this.searchIconActivated = searchIconActivated;
            return this;
        }

        public Builder setThumbnailGridIconActivated(@DrawableRes int thumbnailGridIconActivated) {
            this.thumbnailGridIconActivated = thumbnailGridIconActivated;
            return this;
        }

        /**
         * Arguments are positional and must follow the constructor's order, in which
         * searchIconActivated precedes outlineIconActivated; since all are ints, a swap would
         * still compile and silently mix up icons.
         */
        public ActionBarIconsThemeConfiguration build() {
            return new AutoParcel_ActionBarIconsThemeConfiguration(
                    iconsColor,
                    iconsColorActivated,
                    outlineIcon,
                    searchIcon,
                    thumbnailGridIcon,
                    searchIconActivated,
                    outlineIconActivated,
                    thumbnailGridIconActivated);
        }
    }
}
