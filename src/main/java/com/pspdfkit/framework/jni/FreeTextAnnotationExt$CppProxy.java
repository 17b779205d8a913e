package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native-backed FreeTextAnnotationExt whose only operation, getIntent, asks native code for the
 * intent of the annotation behind the handle. Its lifecycle matches the other proxies: a zero
 * handle is rejected, destroy frees it once, and finalize falls back to destroy.
 */
public final class FreeTextAnnotationExt$CppProxy extends FreeTextAnnotationExt
{
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private FreeTextAnnotationExt$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }

    @Override
    public FreeTextAnnotationIntent getIntent()
    {
        // Use after destroy is caught here only when assertions are enabled.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getIntent(this.nativeRef);
    }
    private native FreeTextAnnotationIntent native_getIntent(long _nativeRef);
}
