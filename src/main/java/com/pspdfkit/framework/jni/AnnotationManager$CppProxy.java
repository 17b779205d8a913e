/*
 * Wraps a native annotation manager behind the abstract AnnotationManager API. Each public method
 * runs the destroyed check, then passes the stored native handle and its own arguments to a
 * matching native method and returns that result unchanged. The handle is fixed at construction
 * and released through destroy, either called directly or from finalize. The destroyed flag is
 * shared by all methods and ensures the release happens at most once.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnnotationManager$CppProxy extends AnnotationManager
{
    /**
     * Opaque handle passed as the first argument of every native call; it is never zero once
     * construction succeeds.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private native void nativeDestroy(long nativeRef);
    private native ArrayList<AnnotationProvider> native_getAnnotationsProviders(long _nativeRef);
    private native ArrayList<Annotation> native_getAnnotationsForPage(long _nativeRef, long pageIndex);
    private native ArrayList<Annotation> native_getAnnotationsWithTypesForPage(long _nativeRef, long pageIndex, ArrayList<AnnotationType> types);
    private native Annotation native_getAnnotation(long _nativeRef, long pageIndex, int annotationId);
    private native void native_addAnnotations(long _nativeRef, ArrayList<Annotation> annotations);
    private native void native_removeAnnotations(long _nativeRef, ArrayList<Annotation> annotations);
    private native void native_saveAnnotations(long _nativeRef);

    /**
     * Private, so no Java code outside this class can create a proxy; a zero handle is rejected
     * before it is stored.
     */
    private AnnotationManager$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    /**
     * Read once at class initialization from AnnotationManager's assertion status, not this
     * class's. Enabling assertions for the base class therefore turns on the use-after-destroy
     * checks below.
     */
    private static final boolean assertionsOff = !AnnotationManager.class.desiredAssertionStatus();

    public void destroy()
    {
        // getAndSet reads and sets the flag atomically, so only the first caller reaches
        // nativeDestroy, whether that is an explicit call, a racing thread or finalize.
        if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        // Releases the native object when the proxy is collected without an explicit destroy; if
        // destroy already ran, this call does nothing.
        destroy();
        super.finalize();
    }

    @Override
    public ArrayList<AnnotationProvider> getAnnotationsProviders()
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        return native_getAnnotationsProviders(this.nativeRef);
    }

    @Override
    public ArrayList<Annotation> getAnnotationsForPage(long pageIndex)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        return native_getAnnotationsForPage(this.nativeRef, pageIndex);
    }

    @Override
    public ArrayList<Annotation> getAnnotationsWithTypesForPage(long pageIndex, ArrayList<AnnotationType> types)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        return native_getAnnotationsWithTypesForPage(this.nativeRef, pageIndex, types);
    }

    @Override
    public Annotation getAnnotation(long pageIndex, int annotationId)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        return native_getAnnotation(this.nativeRef, pageIndex, annotationId);
    }

    @Override
    public void addAnnotations(ArrayList<Annotation> annotations)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_addAnnotations(this.nativeRef, annotations);
    }

    @Override
    public void removeAnnotations(ArrayList<Annotation> annotations)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_removeAnnotations(this.nativeRef, annotations);
    }

    @Override
    public void saveAnnotations()
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_saveAnnotations(this.nativeRef);
    }
}
