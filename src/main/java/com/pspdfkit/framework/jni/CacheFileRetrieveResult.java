/*
 * Immutable holder for the file path produced by a file cache retrieval.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Result of file retrieve methods.
 */
public final class CacheFileRetrieveResult {
    final String mFilePath;

    public CacheFileRetrieveResult(@NonNull String filePath) {
        mFilePath = filePath;
    }

    @NonNull
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String toString() {
        // Prints the path string itself, so logs show the retrieved file's location.
        return "CacheFileRetrieveResult{" +
                "mFilePath=" + mFilePath +
                "}";
    }
}
