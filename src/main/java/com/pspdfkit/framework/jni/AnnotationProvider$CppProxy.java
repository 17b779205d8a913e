/*
 * Forwards the AnnotationProvider operations to a native object identified by a handle fixed at
 * construction. Each method checks the destroyed flag when assertions are enabled for
 * AnnotationProvider, then passes the handle and arguments to a matching native method. Release
 * goes through destroy, called directly or from finalize, and the atomic flag limits it to one
 * nativeDestroy call.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnnotationProvider$CppProxy extends AnnotationProvider
{
    /**
     * Native handle passed to every native call; it is non-zero because the constructor rejects
     * zero.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private native void nativeDestroy(long nativeRef);
    private native ArrayList<Annotation> native_getAnnotationsForPage(long _nativeRef, long pageIndex);
    private native ArrayList<Annotation> native_getAnnotationsWithTypesForPage(long _nativeRef, long pageIndex, ArrayList<AnnotationType> types);
    private native void native_addAnnotations(long _nativeRef, ArrayList<Annotation> annotations);
    private native void native_removeAnnotations(long _nativeRef, ArrayList<Annotation> annotations);
    private native void native_saveAnnotations(long _nativeRef);

    private AnnotationProvider$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    /**
     * Taken from the base class's assertion status at class initialization; when assertions are
     * off, the destroyed checks are skipped entirely.
     */
    private static final boolean assertionsOff = !AnnotationProvider.class.desiredAssertionStatus();

    public void destroy()
    {
        // Only the first call sees false from getAndSet and frees the native object; any later
        // call from user code or finalize is a no-op.
        if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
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
