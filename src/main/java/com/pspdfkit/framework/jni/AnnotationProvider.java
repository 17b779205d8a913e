package com.pspdfkit.framework.jni;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Interface used by PDF viewer to access, modify and persist annotations.
 */
public abstract class AnnotationProvider {
    /**
     * Provide annotations for a page with a given index.
     */
    @NonNull
    public abstract ArrayList<Annotation> getAnnotationsForPage(long pageIndex);

    /**
     * Provide annotations for a page with a given index with a filter for types.
     */
    @NonNull
    public abstract ArrayList<Annotation> getAnnotationsWithTypesForPage(long pageIndex, @NonNull ArrayList<AnnotationType> types);

    /**
     * Add new annotations.
     */
    public abstract void addAnnotations(@NonNull ArrayList<Annotation> annotations);

    /**
     * Remove annotations.
     */
    public abstract void removeAnnotations(@NonNull ArrayList<Annotation> annotations);

    /**
     * Save any annotation changes.
     */
    public abstract void saveAnnotations();
}
