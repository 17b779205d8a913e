/*
 * The native create builds a free text annotation from a bounding box, text contents and a page
 * index, and may return null; getIntent reports that annotation's intent.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FreeTextAnnotationExt
{

    @Nullable
    public static native FreeTextAnnotationExt create(@NonNull Rect boundingBox, @NonNull String contents, long pageIndex);

    @NonNull
    public abstract FreeTextAnnotationIntent getIntent();
}
