/*
 * Pairs an error code with a description, both stored as given and exposed read-only.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Cache errors, passed to the error handlers of asynchronous methods.
 */
public final class CacheError {
    final CacheErrorCodes mErrorCode;
    final String mErrorDescription;

    /**
     * No null checks are made here; the NonNull annotations only document the expectation.
     */
    public CacheError(@NonNull CacheErrorCodes errorCode, @NonNull String errorDescription) {
        mErrorCode = errorCode;
        mErrorDescription = errorDescription;
    }

    @NonNull
    public CacheErrorCodes getErrorCode() {
        return mErrorCode;
    }

    @NonNull
    public String getErrorDescription() {
        return mErrorDescription;
    }

    @Override
    public String toString() {
        // Includes both fields, so a logged error shows its code and its description text.
        return "CacheError{" +
                "mErrorCode=" + mErrorCode +
                ",mErrorDescription=" + mErrorDescription +
                "}";
    }
}
