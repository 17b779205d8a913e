/*
 * Supplies raw key bytes wherever an encryption key is needed; the result is declared non-null.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

public abstract class EncryptionKeyProvider
{

    @NonNull
    public abstract byte[] getKeyData();
}
