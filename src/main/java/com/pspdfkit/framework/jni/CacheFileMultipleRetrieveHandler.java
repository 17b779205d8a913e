/*
 * Callbacks for retrieving several files: retrieveHandler receives each result, successHandler
 * takes no arguments, and errorHandler receives a CacheError.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Generic cache file multiple-retrieve handler.
 */
public abstract class CacheFileMultipleRetrieveHandler {
    public abstract void successHandler();

    public abstract void retrieveHandler(@NonNull CacheFileRetrieveResult result);

    public abstract void errorHandler(@NonNull CacheError error);
}
