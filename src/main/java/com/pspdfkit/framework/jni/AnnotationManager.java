/*
 * Declares the annotation operations a native-backed implementation must supply: provider listing,
 * page queries with or without a type filter, lookup by page and id, batch add and remove, and
 * saving.
 */
package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Interface used by PDF viewer to access, modify, persist and remove annotations.
 */
public abstract class AnnotationManager {
    @NonNull
    public abstract ArrayList<AnnotationProvider> getAnnotationsProviders();

    @NonNull
    public abstract ArrayList<Annotation> getAnnotationsForPage(long pageIndex);

    @NonNull
    public abstract ArrayList<Annotation> getAnnotationsWithTypesForPage(long pageIndex, @NonNull ArrayList<AnnotationType> types);

    /**
     * The only query marked nullable, so callers must handle a missing annotation, unlike the
     * list-returning methods.
     */
    @Nullable
    public abstract Annotation getAnnotation(long pageIndex, int annotationId);

    public abstract void addAnnotations(@NonNull ArrayList<Annotation> annotations);

    public abstract void removeAnnotations(@NonNull ArrayList<Annotation> annotations);

    public abstract void saveAnnotations();
}
