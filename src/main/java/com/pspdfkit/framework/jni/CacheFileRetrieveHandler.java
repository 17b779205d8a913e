/*
 * Callback pair for a single file retrieval: success gets the file path result, and failure gets a
 * CacheError.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Generic cache file retrieve handler.
 */
public abstract class CacheFileRetrieveHandler {
    public abstract void successHandler(@NonNull CacheFileRetrieveResult result);

    public abstract void errorHandler(@NonNull CacheError error);
}
