package com.pspdfkit.configuration.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.configuration.PSPDFConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;

/**
 * This class contains setting values to customize the UI of the {@code PSPDFActivity}. Use
 * {@link PSPDFActivityConfiguration$Builder} in order to create a new instance.
 */
public abstract class PSPDFActivityConfiguration implements Parcelable {

    /** Inline search. */
    public static final int SEARCH_INLINE = 1;

    /** Modular search UI. */
    public static final int SEARCH_MODULAR = 2;

    /**
     * The configuration used for the internal PSPDFKit library.
     */
    @NonNull
    public abstract PSPDFConfiguration getConfiguration();

    /**
     * Returns the fully qualified name of the activity class set on the builder, or {@code null}
     * if none was set.
     */
    @Nullable
    public abstract String getActivityClass();

    /**
     * Custom arguments that should be passed when creating the {@code PSPDFActivity}.
     */
    @Nullable
    public abstract Bundle getActivityExtras();

    /**
     * Custom title to use for the {@code PSPDFActivity}.
     */
    @Nullable
    public abstract String getActivityTitle();

    /**
     * Whether the activity uses immersive mode.
     */
    public abstract boolean isImmersiveMode();

    /**
     * Custom layout resource for the {@code PSPDFActivity}.
     */
    @LayoutRes
    public abstract int getLayout();

    /**
     * Whether the thumbnail grid is enabled.
     */
    public abstract boolean isThumbnailGridEnabled();

    /**
     * Whether the thumbnail bar is enabled.
     */
    public abstract boolean isThumbnailBarEnabled();

    /**
     * Whether the page number overlay is shown.
     */
    public abstract boolean isShowPageNumberOverlay();

    /**
     * If set to true, the search function inside the document is enabled.
     */
    public abstract boolean isSearchEnabled();

    /**
     * The search type, either {@link #SEARCH_INLINE} or {@link #SEARCH_MODULAR}.
     */
    @PSPDFActivityConfiguration$SearchType
    public abstract int getSearchType();

    /**
     * If set to true, outline (table of contents) of document is enabled. If false, outline will not be displayed.
     */
    public abstract boolean isOutlineEnabled();

    /**
     * The page is used as start page.
     */
    public abstract int page();

    /**
     * The theme configuration used for the ActionBar icons.
     */
    @Nullable
    public abstract ActionBarIconsThemeConfiguration getActionBarIconsThemeConfiguration();

    /**
     * The theme configuration used for the search inside the document.
     */
    @Nullable
    public abstract InlineSearchThemeConfiguration getInlineSearchThemeConfiguration();

    /**
     * The theme configuration used for the modular search.
     */
    @Nullable
    public abstract ModularSearchThemeConfiguration getModularSearchThemeConfiguration();

    /**
     * The theme configuration used for the outlines (table of contents).
     */
    @Nullable
    public abstract OutlineThemeConfiguration getOutlineThemeConfiguration();

    /**
     * The theme configuration used for the thumbnail bar.
     */
    @Nullable
    public abstract ThumbnailBarThemeConfiguration getThumbnailBarThemeConfiguration();

    /**
     * The theme configuration used for the thumbnail grid.
     */
    @Nullable
    public abstract ThumbnailGridThemeConfiguration getThumbnailGridThemeConfiguration();

    /**
     * The theme configuration used for the document.
     */
    @Nullable
    public abstract DocumentThemeConfiguration getDocumentThemeConfiguration();
}
