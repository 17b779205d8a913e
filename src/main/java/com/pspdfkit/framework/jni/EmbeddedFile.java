/*
 * Abstract read-only description of an embedded file: the name is declared non-null, while the
 * description, modification date, URL and stream provider may each be null.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

public abstract class EmbeddedFile
{

    @NonNull
    public abstract String getFileName();

    public abstract long getFileSize();

    @Nullable
    public abstract String getFileDescription();

    @Nullable
    public abstract Date getModificationDate();

    @Nullable
    public abstract String getFileUrl();

    @Nullable
    public abstract StreamProvider getStreamProvider();
}
