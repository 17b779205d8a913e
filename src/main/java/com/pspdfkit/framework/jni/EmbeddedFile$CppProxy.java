/*
 * Wraps a native embedded-file object behind a long handle and forwards every EmbeddedFile getter
 * to a matching native method that takes that handle. The handle is released once, either by
 * destroy or by finalization, whichever comes first. The AtomicBoolean shared by destroy and the
 * getters records that release, and each getter asserts it has not happened.
 */
package com.pspdfkit.framework.jni;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EmbeddedFile$CppProxy extends EmbeddedFile
{
    /**
     * Opaque native handle passed as the first argument of every native call; fixed for the
     * object's life.
     */
    private final long nativeRef;
    /**
     * Becomes true on the first destroy and never goes back to false.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private EmbeddedFile$CppProxy(long nativeRef)
    {
        // A zero handle is rejected, so every proxy that gets constructed refers to a non-zero
        // native reference.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // getAndSet swaps atomically and returns the old value, so across repeated or concurrent
        // calls only the first sees false and frees the handle.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        // Frees the native object if the owner never called destroy; after an explicit destroy
        // this call does nothing.
        destroy();
        super.finalize();
    }

    @Override
    public String getFileName()
    {
        // Checked only when Java assertions are enabled; every getter below repeats this check.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getFileName(this.nativeRef);
    }
    private native String native_getFileName(long _nativeRef);

    @Override
    public long getFileSize()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getFileSize(this.nativeRef);
    }
    private native long native_getFileSize(long _nativeRef);

    @Override
    public String getFileDescription()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getFileDescription(this.nativeRef);
    }
    private native String native_getFileDescription(long _nativeRef);

    @Override
    public Date getModificationDate()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getModificationDate(this.nativeRef);
    }
    private native Date native_getModificationDate(long _nativeRef);

    @Override
    public String getFileUrl()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getFileUrl(this.nativeRef);
    }
    private native String native_getFileUrl(long _nativeRef);

    @Override
    public StreamProvider getStreamProvider()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getStreamProvider(this.nativeRef);
    }
    private native StreamProvider native_getStreamProvider(long _nativeRef);
}
