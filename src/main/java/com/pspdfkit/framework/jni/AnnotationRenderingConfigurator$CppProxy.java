/*
 * Holds a native handle for a rendering configurator and manages only its lifetime. It adds no
 * forwarding methods, so its sole work is freeing the handle once, through destroy or finalize.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AnnotationRenderingConfigurator$CppProxy extends AnnotationRenderingConfigurator
{
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private native void nativeDestroy(long nativeRef);

    private AnnotationRenderingConfigurator$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    public void destroy()
    {
        // getAndSet makes the release run at most once, even if destroy and finalize both execute.
        if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }

}
