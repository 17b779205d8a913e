/*
 * Callback pair for an async blob get: success receives the retrieved result, and failure receives
 * a CacheError.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Generic cache blob retrieve handler.
 */
public abstract class CacheBlobRetrieveHandler {
    public abstract void successHandler(@NonNull CacheBlobRetrieveResult result);

    public abstract void errorHandler(@NonNull CacheError error);
}
