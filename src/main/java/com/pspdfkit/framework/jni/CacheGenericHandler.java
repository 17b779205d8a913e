/*
 * Completion callbacks with no result value: success or a CacheError.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Generic cache handler.
 */
public abstract class CacheGenericHandler {
    public abstract void successHandler();

    public abstract void errorHandler(@NonNull CacheError error);
}
