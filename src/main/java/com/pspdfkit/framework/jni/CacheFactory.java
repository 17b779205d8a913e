package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Creates the caches:
 *
 * - memory only cache
 * - disk only cache
 * - combined cache with in-memory and disk backend
 */
public abstract class CacheFactory {
    /**
    * Creates a in-memory blob cache.
    */
    @Nullable
    public static native BlobCache createMemoryBlobCache(long maxCacheSize);

    /**
    * Creates a disk only blob cache, persisted in the provided directory.
    *
    * @param directory directory to store the disk cache in.
    * @param maxCacheSize size of the cache in bytes
    * @param options How to store the cache entries related to the original index.
    * @param fileOperations Platform specific file operations, see CacheFileOperations
    *                       for more details.
    */
    @Nullable
    public static native BlobCache createDiskBlobCache(@NonNull String directory, long maxCacheSize, int options, @Nullable CacheFileOperations fileOperations);

    /**
    * Creates a disk only file cache, persisted in the provided directory.
    *
    * @param directory directory to store the disk cache in.
    * @param maxCacheSize size of the cache in bytes
    * @param options How to store the cache entries related to the original index.
    * @param fileOperations Platform specific file operations, see CacheFileOperations
    *                       for more details.
    */
    @Nullable
    public static native FileCache createDiskFileCache(@NonNull String directory, long maxCacheSize, int options, @Nullable CacheFileOperations fileOperations);

    /**
    * Creates a memory and disk blob cache, persisted in the provided directory.
    *
    * @param directory directory to store the disk cache in.
    * @param memorySize size of the in-memory cache in bytes
    * @param diskSize size of the on-disk cache in bytes
    * @param options How to store the cache entries related to the original index.
    * @param fileOperations Platform specific file operations, see CacheFileOperations
    *                       for more details.
    */
    @Nullable
    public static native BlobCache createMemoryDiskBlobCache(@NonNull String directory, long memorySize, long diskSize, int options, @Nullable CacheFileOperations fileOperations);
}
