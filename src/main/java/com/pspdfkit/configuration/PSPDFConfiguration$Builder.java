/*
 * Collects SDK settings, starting from defaults, and turns them into an immutable parcelable
 * configuration. The license key is fixed at construction. Each setter overwrites one field and
 * returns the same builder so calls can be chained, and build passes the current values to the
 * configuration's field constructor. No setter checks its argument, so a null scroll direction,
 * scroll mode or fit mode only fails when build runs and that constructor throws
 * NullPointerException. Each call to build yields a separate configuration holding the values at
 * that moment.
 */
package com.pspdfkit.configuration;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.rendering.AnnotationRenderConfiguration;

public class PSPDFConfiguration$Builder {

    @NonNull
    private final String licenseKey;

    @NonNull
    private PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;

    @NonNull
    private PageScrollMode scrollMode = PageScrollMode.PER_PAGE;

    @NonNull
    private PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;

    @ColorInt
    private int backgroundColor = Color.WHITE;

    private int memoryCacheSize = 0;
    private int diskCacheSize = 0;

    private boolean invertColors = false;
    private boolean toGrayscale = false;

    @Nullable
    private AnnotationRenderConfiguration annotationRenderConfiguration;

    /**
     * Logging stays on unless it is turned off explicitly.
     */
    private boolean loggingEnabled = true;

    /**
     * The memory cache default comes from the runtime's maximum heap. The long is narrowed to int
     * first and then divided by 4, so a 268435456-byte limit gives 67108864. A null license key is
     * accepted here but makes build throw.
     */
    public PSPDFConfiguration$Builder(@NonNull String licenseKey) {
        this.licenseKey = licenseKey;
        this.memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 4;
        this.diskCacheSize = 0;
    }

    @NonNull
    public PSPDFConfiguration$Builder scrollDirection(@NonNull PageScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
        return this;
    }

    @NonNull
    public PSPDFConfiguration$Builder scrollMode(@NonNull PageScrollMode scrollMode) {
        this.scrollMode = scrollMode;
        return this;
    }

    @NonNull
    public PSPDFConfiguration$Builder fitMode(@NonNull PageFitMode fitMode) {
        this.fitMode = fitMode;
        return this;
    }

    @NonNull
    public PSPDFConfiguration$Builder backgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Replaces the heap-derived default set in the constructor.
     */
    @NonNull
    public PSPDFConfiguration$Builder memoryCacheSize(int memoryCacheSize) {
        this.memoryCacheSize = memoryCacheSize;
        return this;
    }

    @NonNull
    public PSPDFConfiguration$Builder diskCacheSize(int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        return this;
    }

    @NonNull
    public PSPDFConfiguration$Builder invertColors(boolean invertColors) {
        this.invertColors = invertColors;
        return this;
    }

    @NonNull
    public PSPDFConfiguration$Builder toGrayscale(boolean toGrayscale) {
        this.toGrayscale = toGrayscale;
        return this;
    }

    /**
     * Null is allowed here and is carried unchanged into the built configuration.
     */
    @NonNull
    public PSPDFConfiguration$Builder annotationRenderConfiguration(@Nullable AnnotationRenderConfiguration annotationRenderConfiguration) {
        this.annotationRenderConfiguration = annotationRenderConfiguration;
        return this;
    }

    @NonNull
    public PSPDFConfiguration$Builder loggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
        return this;
    }

    @NonNull
    public PSPDFConfiguration build() {
        return new AutoParcel_PSPDFConfiguration(licenseKey,
                scrollDirection,
                scrollMode,
                fitMode,
                backgroundColor,
                memoryCacheSize,
                diskCacheSize,
                invertColors,
                toGrayscale,
                annotationRenderConfiguration,
                loggingEnabled);
    }
}
