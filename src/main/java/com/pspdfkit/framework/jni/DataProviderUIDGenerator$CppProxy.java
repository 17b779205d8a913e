/*
 * Java handle to a native UID-generator object that frees the native object once, whether destroy
 * is called directly or from finalize.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DataProviderUIDGenerator$CppProxy extends DataProviderUIDGenerator
{
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private DataProviderUIDGenerator$CppProxy(long nativeRef)
    {
        // A zero reference is rejected, so any instance always points at a native object.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // getAndSet lets only the first caller see false, so repeated or concurrent calls free the
        // native object once.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }
}
