package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A cache that stores byte[] blobs.
 */
public abstract class BlobCache {
    /**
    * Returns true if there's an entry for the given key in the cache.
    */
    public abstract boolean hasEntry(@NonNull String key);

    /**
    * Sets the maximum size of the cache.
    *
    * @param maxSize Maximum size of the cache in bytes.
    */
    public abstract void setMaxCacheSize(long maxSize);

    /**
    * Asynchronously set the maximum cache size.
    */
    public abstract void setMaxCacheSizeAsync(long maxSize, @Nullable CacheGenericHandler handler);

    /**
    * Maximum size of the cache in bytes.
    */
    public abstract long maxCacheSize();

    /**
    * Actual current cache size in bytes.
    */
    public abstract long currentCacheSize();

    /**
    * Puts a blob into the cache.
    *
    * @param key key under which the blob should be stored.
    * @param blob blob that needs to be stored in the cache.
    * @param options Additional options for the put method.
    */
    public abstract void put(@NonNull String key, @NonNull byte[] blob, @Nullable CacheBlobPutOptions options);

    /**
    * Synchronously gets an element from the cache.
    */
    @NonNull
    public abstract CacheBlobRetrieveResult get(@NonNull String key);

    /**
    * Removes a given key from the cache.
    */
    public abstract void remove(@NonNull String key);

    /**
    * Asynchronous put. Returns a CacheError on error.
    */
    public abstract void putAsync(@NonNull String key, @NonNull byte[] blob, @Nullable CacheBlobPutOptions options, @Nullable CacheGenericHandler handler);

    /**
    * Asynchronous get. Returns a CacheError on error or the result on success.
    */
    public abstract void getAsync(@NonNull String key, @Nullable CacheBlobRetrieveHandler handler);

    /**
    * Asynchronous remove. Returns CacheError on error.
    */
    public abstract void removeAsync(@NonNull String key, @Nullable CacheGenericHandler handler);

    /**
    * Synchronously clears the whole cache.
    */
    public abstract void clear();

    /**
    * Asynchronously clear the whole cache.
    */
    public abstract void clearAsync(@Nullable CacheGenericHandler handler);
}
