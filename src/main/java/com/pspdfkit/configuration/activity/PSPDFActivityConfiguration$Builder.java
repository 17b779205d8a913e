package com.pspdfkit.configuration.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.R$layout;
import com.pspdfkit.configuration.PSPDFConfiguration$Builder;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.rendering.AnnotationRenderConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;
import com.pspdfkit.framework.utilities.ContextUtils;
import com.pspdfkit.ui.PSPDFActivity;
import com.pspdfkit.ui.PSPDFAppCompatActivity;

/**
 * Use this builder to create a new instance of {@link PSPDFActivityConfiguration}.
 */
public class PSPDFActivityConfiguration$Builder {

    /**
     * Set only here and handed unchanged to PSPDFConfiguration$Builder on every build() call, so
     * every configuration from one builder shares the same document source.
     */
    private final String documentSource;

    private PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
    private PageScrollMode scrollMode = PageScrollMode.PER_PAGE;
    private PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;
    private int backgroundColor = Color.WHITE;
    private int memoryCacheSize;
    private int diskCacheSize;
    private boolean invertColors = false;
    private boolean grayscale = false;
    @Nullable private AnnotationRenderConfiguration annotationRenderConfiguration;
    private boolean loggingEnabled = true;
    @Nullable private String activityClass;
    @Nullable private Bundle activityExtras;
    @Nullable private String activityTitle;
    /**
     * Used unless layout() is called. The value is passed through without any check that it names
     * a usable layout.
     */
    @LayoutRes private int layout = R$layout.pspdf__pdf_activity;
    private boolean immersiveMode = false;
    private boolean pageNumberOverlayShown = true;
    private boolean thumbnailBarEnabled = true;
    private boolean thumbnailGridEnabled = true;
    private boolean searchEnabled = true;
    /**
     * Always assigned in the constructor, so it never keeps the int default of 0.
     */
    private int searchType;
    private boolean outlineEnabled = true;
    /**
     * Start page defaults to 0. page() stores any int as given, with no range check.
     */
    private int page = 0;

    /**
     * Every theme configuration stays null unless its setter is called, and null is passed through
     * to the built configuration.
     */
    @Nullable private ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration;
    @Nullable private InlineSearchThemeConfiguration inlineSearchThemeConfiguration;
    @Nullable private ModularSearchThemeConfiguration modularSearchThemeConfiguration;
    @Nullable private OutlineThemeConfiguration outlineThemeConfiguration;
    @Nullable private ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration;
    @Nullable private ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration;
    @Nullable private DocumentThemeConfiguration documentThemeConfiguration;

    /**
     * Creates a new builder instance.
     *
     * @param documentSource a document source accepted by the PSPDFKit library. (eg: {@code "file:///android_asset/file.pdf"}, {@code "asset:file.pdf"})
     */
    public PSPDFActivityConfiguration$Builder(@NonNull Context context, @NonNull String documentSource) {
        // The cast binds before the division, so the long from maxMemory() is narrowed first and
        // then quartered. For example, a 268435456-byte heap limit gives 67108864 bytes.
        memoryCacheSize = (int)Runtime.getRuntime().maxMemory()/4; // 1/4 of maximum memory available
        diskCacheSize = 0;
        // The default search type follows the context's preference at construction time. A later
        // setSearchType() call always overrides it.
        searchType = ContextUtils.prefersModularSearch(context)
                ? PSPDFActivityConfiguration.SEARCH_MODULAR
                : PSPDFActivityConfiguration.SEARCH_INLINE;
        this.documentSource = documentSource;
    }

    /**
     * Replace PSPDFActivity with another activity class.
     *
     * @param activityClass Activity extending {@code PSPDFActivity} or {@code PSPDFAppCompatActivity}.
     */
    public PSPDFActivityConfiguration$Builder activity(@NonNull Class<? extends Activity> activityClass) {
        // Passes null extras, so this replaces any extras set by an earlier activity(Class,
        // Bundle) call.
        return activity(activityClass, null);
    }

    /**
     * Replace PSPDFActivity with another activity class.
     *
     * @param activityClass Activity extending {@code PSPDFActivity} or {@code PSPDFAppCompatActivity}.
     * @param extras        {@code Bundle} with extras that should be used when launching the activity
     */
    public PSPDFActivityConfiguration$Builder activity(@NonNull Class<? extends Activity> activityClass, Bundle extras) {
        // A class that extends neither PSPDFActivity nor PSPDFAppCompatActivity is rejected with
        // IllegalArgumentException. The builder is then left unchanged.
        if (!PSPDFActivity.class.isAssignableFrom(activityClass) &&
                !PSPDFAppCompatActivity.class.isAssignableFrom(activityClass)) {
            throw new IllegalArgumentException("Passed activity class must extend either " +
                    "PSPDFKitActivity or PSPDFKitAppCompatActivity!");
        }

        // Only the class name is kept, so the configuration holds a String rather than a Class
        // reference.
        this.activityClass = activityClass.getName();
        // The Bundle reference is stored as given, and null is allowed.
        this.activityExtras = extras;
        return this;
    }

    /**
     * Sets an activity title.
     *
     * @param title Title used for the PSPDFActivity.
     */
    public PSPDFActivityConfiguration$Builder title(@Nullable final String title) {
        activityTitle = title;
        return this;
    }

    /**
     * Sets the layout used for the PSPDFActivity.
     */
    public PSPDFActivityConfiguration$Builder layout(@LayoutRes final int layout) {
        this.layout = layout;
        return this;
    }

    /**
     * Sets the scroll direction used for this document.
     */
    public PSPDFActivityConfiguration$Builder scrollDirection(final PageScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
        return this;
    }

    /**
     * Sets the scroll mode used for this document.
     */
    public PSPDFActivityConfiguration$Builder scrollMode(final PageScrollMode scrollMode) {
        this.scrollMode = scrollMode;
        return this;
    }

    /**
     * Sets the fit mode used for this document.
     */
    public PSPDFActivityConfiguration$Builder fitMode(final PageFitMode fitMode) {
        this.fitMode = fitMode;
        return this;
    }

    /**
     * Sets if the colors of the PDF should be inverted or not.
     */
    public PSPDFActivityConfiguration$Builder invertColors(final boolean invert) {
        this.invertColors = invert;
        return this;
    }

    /**
     * Sets if the PDF should be rendered in grayscale or color.
     */
    public PSPDFActivityConfiguration$Builder toGrayscale(final boolean grayscale) {
        this.grayscale = grayscale;
        return this;
    }

    /**
     * Enables or disables the PSPDFKit library logging.
     */
    public PSPDFActivityConfiguration$Builder loggingEnabled(final boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    /**
     * Sets the background color.
     */
    public PSPDFActivityConfiguration$Builder backgroundColor(@ColorInt final int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Sets the memory cache size.
     */
    public PSPDFActivityConfiguration$Builder memoryCacheSize(final int memoryCacheSize) {
        this.memoryCacheSize = memoryCacheSize;
        return this;
    }

    /**
     * Sets the disk / file system cache size.
     */
    public PSPDFActivityConfiguration$Builder diskCacheSize(final int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        return this;
    }

    /**
     * Sets the immersive mode.
     */
    public PSPDFActivityConfiguration$Builder useImmersiveMode(final boolean useImmersiveMode) {
        this.immersiveMode = useImmersiveMode;
        return this;
    }

    /**
     * Hides the page number overlay.
     */
    public PSPDFActivityConfiguration$Builder hidePageNumberOverlay() {
        this.pageNumberOverlayShown = false;
        return this;
    }

    /**
     * (Default) Shows the page number overlay.
     */
    public PSPDFActivityConfiguration$Builder showPageNumberOverlay() {
        this.pageNumberOverlayShown = true;
        return this;
    }

    /**
     * (Default) Shows the thumbnail bar.
     */
    public PSPDFActivityConfiguration$Builder showThumbnailBar() {
        this.thumbnailBarEnabled = true;
        return this;
    }

    /**
     * Hides the thumbnail bar.
     */
    public PSPDFActivityConfiguration$Builder hideThumbnailBar() {
        this.thumbnailBarEnabled = false;
        return this;
    }

    /**
     * (Default) Shows the thumbnail grid.
     */
    public PSPDFActivityConfiguration$Builder showThumbnailGrid() {
        this.thumbnailGridEnabled = true;
        return this;
    }

    /**
     * Hides the thumbnail grid.
     */
    public PSPDFActivityConfiguration$Builder hideThumbnailGrid() {
        this.thumbnailGridEnabled = false;
        return this;
    }

    /**
     * (Default) Shows the search tool item.
     */
    public PSPDFActivityConfiguration$Builder enableSearch() {
        this.searchEnabled = true;
        return this;
    }

    /**
     * Hides the search tool item.
     */
    public PSPDFActivityConfiguration$Builder disableSearch() {
        this.searchEnabled = false;
        return this;
    }

    /**
     * (Default) Enables the outline (table of contents) tool item.
     */
    public PSPDFActivityConfiguration$Builder enableOutline() {
        this.outlineEnabled = true;
        return this;
    }

    /**
     * Hides the outline (table of contents) tool item.
     */
    public PSPDFActivityConfiguration$Builder disableOutline() {
        this.outlineEnabled = false;
        return this;
    }

    /**
     * Sets the type of search, either {@link PSPDFActivityConfiguration#SEARCH_INLINE} or
     * {@link PSPDFActivityConfiguration#SEARCH_MODULAR}.
     */
    public PSPDFActivityConfiguration$Builder setSearchType(@PSPDFActivityConfiguration$SearchType final int searchType) {
        // The @SearchType annotation is checked only by lint at compile time. At runtime any int
        // is stored.
        this.searchType = searchType;
        return this;
    }

    /**
     * Sets the page used as the start page.
     */
    public PSPDFActivityConfiguration$Builder page(final int page) {
        this.page = page;
        return this;
    }

    /**
     * Sets the theme configuration used for the ActionBar icons.
     */
    public PSPDFActivityConfiguration$Builder actionBarIconsThemeConfiguration(ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration) {
        this.actionBarIconsThemeConfiguration = actionBarIconsThemeConfiguration;
        return this;
    }

    /**
     * Sets the theme configuration used for inline search.
     */
    public PSPDFActivityConfiguration$Builder inlineSearchThemeConfiguration(InlineSearchThemeConfiguration inlineSearchThemeConfiguration) {
        this.inlineSearchThemeConfiguration = inlineSearchThemeConfiguration;
        return this;
    }


    /**
     * Sets the theme configuration used for the modular search.
     */
    public PSPDFActivityConfiguration$Builder modularSearchThemeConfiguration(ModularSearchThemeConfiguration modularSearchThemeConfiguration) {
        this.modularSearchThemeConfiguration = modularSearchThemeConfiguration;
        return this;
    }

    /**
     * Sets the theme configuration used for the outlines (table of contents).
     */
    public PSPDFActivityConfiguration$Builder outlineThemeConfiguration(OutlineThemeConfiguration outlineThemeConfiguration) {
        this.outlineThemeConfiguration = outlineThemeConfiguration;
        return this;
    }

    /**
     * Sets the theme configuration used for the thumbnail bar.
     */
    public PSPDFActivityConfiguration$Builder thumbnailBarThemeConfiguration(ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration) {
        this.thumbnailBarThemeConfiguration = thumbnailBarThemeConfiguration;
        return this;
    }

    /**
     * Sets the theme configuration used for the thumbnail grid.
     */
    public PSPDFActivityConfiguration$Builder thumbnailGridThemeConfiguration(ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration) {
        this.thumbnailGridThemeConfiguration = thumbnailGridThemeConfiguration;
        return this;
    }

    /**
     * Sets the theme configuration used for the document.
     */
    public PSPDFActivityConfiguration$Builder documentThemeConfiguration(DocumentThemeConfiguration documentThemeConfiguration) {
        this.documentThemeConfiguration = documentThemeConfiguration;
        return this;
    }

    /**
     * Sets the render configuration of the document.
     */
    public PSPDFActivityConfiguration$Builder annotationRenderConfiguration(AnnotationRenderConfiguration annotationRenderConfiguration) {
        this.annotationRenderConfiguration = annotationRenderConfiguration;
        return this;
    }

    /**
     * Returns a ready to use instance of the {@link PSPDFActivityConfiguration}.
     */
    public PSPDFActivityConfiguration build() {
        // Each call builds a new configuration from the builder's current fields, so the builder
        // can be changed and reused afterwards. Document-level settings are grouped into a
        // PSPDFConfiguration; the activity-level values are passed positionally and must stay in
        // the constructor's parameter order.
        return new AutoParcel_PSPDFActivityConfiguration(
                new PSPDFConfiguration$Builder(documentSource)
                        .scrollMode(scrollMode)
                        .scrollDirection(scrollDirection)
                        .fitMode(fitMode)
                        .backgroundColor(backgroundColor)
                        .memoryCacheSize(memoryCacheSize)
                        .diskCacheSize(diskCacheSize)
                        .invertColors(invertColors)
                        .toGrayscale(grayscale)
                        .annotationRenderConfiguration(annotationRenderConfiguration)
                        .loggingEnabled(loggingEnabled)
                        .build(),
                activityClass,
                activityExtras,
                activityTitle,
                layout,
                immersiveMode,
                pageNumberOverlayShown,
                thumbnailBarEnabled,
                thumbnailGridEnabled,
                searchEnabled,
                searchType,
                outlineEnabled,
                page,
                actionBarIconsThemeConfiguration,
                inlineSearchThemeConfiguration,
                modularSearchThemeConfiguration,
                outlineThemeConfiguration,
                thumbnailBarThemeConfiguration,
                thumbnailGridThemeConfiguration,
                documentThemeConfiguration);
    }
}
