/*
 * Callbacks around indexing one document of a library: one runs before indexing starts and one
 * after it ends, the second also reporting whether more indexing tasks remain.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Delegate for observing changes in document indexing.
 */
@SuppressWarnings("unused")
public abstract class DocumentLibraryIndexingObserver {

    public abstract void willStartIndexingDocument(@Nullable DocumentLibrary library, @NonNull String documentUid);


    public abstract void didFinishIndexingDocument(@Nullable DocumentLibrary library, @NonNull String documentUid, boolean tasksRemaining);
    
}
