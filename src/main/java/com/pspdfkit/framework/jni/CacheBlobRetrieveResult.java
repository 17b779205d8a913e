/*
 * Immutable holder for the byte array produced by a blob retrieval.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Result of blob retrieve methods.
 */
public final class CacheBlobRetrieveResult {
    final byte[] mBlob;

    public CacheBlobRetrieveResult(@NonNull byte[] blob) {
        mBlob = blob;
    }

    @NonNull
    public byte[] getBlob() {
        // Returns the array stored by the constructor itself, not a copy.
        return mBlob;
    }

    @Override
    public String toString() {
        // Concatenating a byte[] prints its type and identity hash, not its contents.
        return "CacheBlobRetrieveResult{" +
                "mBlob=" + mBlob +
                "}";
    }
}
