package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Allows to configure how Annotations are rendered.
 */
public abstract class AnnotationRenderingConfigurator {
    /**
    * Returns the default AnnotationRenderingConfig.
    */
    @NonNull
    public static native AnnotationRenderingConfig getDefaultConfig();
}
