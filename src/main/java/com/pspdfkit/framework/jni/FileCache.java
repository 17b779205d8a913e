/*
 * Abstract key-based file cache API: entries are stored from a file path under a string key, with
 * a settable maximum size and a readable current size. The blocking calls have Async counterparts
 * that take an optional completion handler. Keys and paths are declared non-null, while options
 * and handlers are nullable.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FileCache
{

    public abstract boolean hasEntry(@NonNull String key);

    public abstract void setMaxCacheSize(long maxCacheSize);

    public abstract void setMaxCacheSizeAsync(long maxCacheSize, @Nullable CacheGenericHandler completion);

    public abstract long maxCacheSize();

    public abstract long currentCacheSize();

    /**
     * options is optional, and the annotation allows null.
     */
    public abstract void put(@NonNull String key, @NonNull String filePath, @Nullable CacheFilePutOptions options);

    @NonNull
    public abstract CacheFileRetrieveResult get(@NonNull String key);

    public abstract void remove(@NonNull String key);

    public abstract void putAsync(@NonNull String key, @NonNull String filePath, @Nullable CacheFilePutOptions options, @Nullable CacheGenericHandler completion);

    public abstract void getAsync(@NonNull String key, @Nullable CacheFileRetrieveHandler completion);

    public abstract void removeAsync(@NonNull String key, @Nullable CacheGenericHandler completion);

    public abstract void clear();

    public abstract void clearAsync(@Nullable CacheGenericHandler completion);
}
