/*
 * Declares the read-only view of SDK-wide settings that other code uses. The builder produces
 * instances, and the AutoParcel subclass in this package supplies every getter along with
 * equality, hashing and parcelling.
 */
package com.pspdfkit.configuration;

import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.rendering.AnnotationRenderConfiguration;

/**
 * Map of broader configuration and settings for the entire SDK.
 * */
public abstract class PSPDFConfiguration implements Parcelable {

    @NonNull
    public abstract String getLicenseKey();

    @NonNull
    public abstract PageScrollDirection getScrollDirection();

    @NonNull
    public abstract PageScrollMode getScrollMode();

    @NonNull
    public abstract PageFitMode getFitMode();

    @ColorInt
    public abstract int getBackgroundColor();

    public abstract int getMemoryCacheSize();

    public abstract int getDiskCacheSize();

    public abstract boolean isInvertColors();

    public abstract boolean isToGrayscale();

    /**
     * The only reference-typed setting that may be null; the implementation's equals and hashCode
     * treat null as a value of its own.
     */
    @Nullable
    public abstract AnnotationRenderConfiguration getAnnotationRenderConfiguration();

    public abstract boolean isLoggingEnabled();

}
