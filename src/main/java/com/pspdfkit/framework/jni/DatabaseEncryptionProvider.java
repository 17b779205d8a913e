/*
 * Callbacks that encrypt, or re-encrypt, a library's database with a password, returning whether
 * it succeeded.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

public abstract class DatabaseEncryptionProvider
{
    public abstract boolean encryptDatabase(@NonNull Long library, @NonNull byte[] databasePassword);


    public abstract boolean reEncryptDatabase(@NonNull Long library, @NonNull byte[] databasePassword);
}
