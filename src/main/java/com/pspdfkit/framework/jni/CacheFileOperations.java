package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Interface to platform specific file operations that are needed by the Cache.
 */
public abstract class CacheFileOperations {
    /**
    * Checks if a file exist.
    *
    * @param path File to be checked.
    */
    public abstract boolean fileExists(@NonNull String path);

    /**
    * Query the file size.
    *
    * @param path File to be queried.
    */
    @NonNull
    public abstract CacheFileSizeResult fileSize(@NonNull String path);

    /**
    * Read the file and store it in the file cache return value. This is synchronous.
    *
    * @param path File to be read.
    */
    @NonNull
    public abstract CacheReadFileResult readFile(@NonNull String path);

    /**
    * Write a byte array to the file.
    *
    * @param path Filename of the named file that we write.
    * @param data Array that contains the content of the file.
    */
    @NonNull
    public abstract CacheFileOperationError writeFile(@NonNull String path, @NonNull byte[] data);

    /**
    * Removes a file from the file system.
    *
    * @param path Filename of the file to be removed.
    */
    @NonNull
    public abstract CacheFileOperationError removeFile(@NonNull String path);

    /**
    * Copies a file from source to destination.
    *
    * @param sourcePath Filename of source file.
    * @param destinationPath Filename of destination.
    * @return error information
    */
    @NonNull
    public abstract CacheFileOperationError copyFile(@NonNull String sourcePath, @NonNull String destinationPath);

    /**
    * Moves a file from source to destination.
    *
    * @param sourcePath Filename of source file.
    * @param destinationPath Filename of destination.
    * @return error information
    */
    @NonNull
    public abstract CacheFileOperationError moveFile(@NonNull String sourcePath, @NonNull String destinationPath);
}
