package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Static entry points into native code. Both methods accept a null provider but are declared never
 * to return null.
 */
@SuppressWarnings("unused")
public abstract class DataProviderUIDGenerator
{

    /**
     * Generates a UID for the provider.
     * @param provider The provider to generate the UID for.
     * @return The UID that was generated.
     */
    @NonNull
    public static native String generateUid(@Nullable DataProvider provider);

    /**
     * Reads the UID data of the data provider.
     * @param provider The provider to read the UID data for.
     * @return The UID data.
     */
    @NonNull
    public static native byte[] getUidData(@Nullable DataProvider provider);
}
