package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

/**
 * Provides access to application specific functionality.
 */
public abstract class ApplicationService {
    /**
     * Get the path to store temporary files if needed.
     */
    @NonNull
    public abstract String temporaryDirectory();

    /**
     * Removes the application path from the given path.
     *
     * @param path The absolute path to strip.
     * @return a path based on the application path.
     */
    @NonNull
    public abstract String removeApplicationPath(@NonNull String path);
}
