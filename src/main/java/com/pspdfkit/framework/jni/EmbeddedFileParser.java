/*
 * The native create builds a parser from a document provider and may return null; the parser
 * returns the embedded files as a non-null list.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public abstract class EmbeddedFileParser
{

    @NonNull
    public abstract ArrayList<EmbeddedFile> getEmbeddedFiles();

    @Nullable
    public static native EmbeddedFileParser create(@Nullable DocumentProvider document);
}
