package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A `DataProvider` is an object that can provide (document) data to the PSPDFKit framework.
 */
@SuppressWarnings("unused")
public abstract class DataProvider {
    /**
     * Returns the size of the data provider, in bytes.
     */
    public abstract long getSize();
    /**
     * Returns the uid of a data provider, which should uniquely identify a resource.
     */
    @NonNull
    public abstract String getUid();
    /**
     * Read `size` bytes of byte data from offset.
     * @param offset Offset from which the read should start.
     * @param size Size in bytes which should be read.
     * @return Array which contains a byte-wise copy of the requested data range.
     */
    @NonNull
    public abstract byte[] read(long offset, long size);
    /**
     * If supported, this creates a data sink to allow writing, else null.
     * @param option The options for the data sink.
     * @return null if writing is not supported, else a data sink.
     */
    @Nullable
    public abstract DataSink createDataSink(@NonNull DataSinkOption option);
    /**
     * Replace the current representation of the provider with the data sink.
     * @return if writing succeeded
     */
    public abstract boolean replaceWithDataSink(@Nullable DataSink sink);
    
    /**
     * Closes this provider.
     */
    public abstract void close();
    
    /**
     * Returns if this provider supports writing.
     */
    public abstract boolean supportsWriting();
}
