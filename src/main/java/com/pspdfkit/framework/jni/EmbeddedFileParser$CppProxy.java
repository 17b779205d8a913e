/*
 * Native-backed EmbeddedFileParser that gets its embedded file list from a native call on its
 * handle. Its lifecycle matches the other proxies: a zero handle is rejected, destroy frees the
 * native object once through an atomic flag, and finalize calls destroy as a fallback.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EmbeddedFileParser$CppProxy extends EmbeddedFileParser
{
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private EmbeddedFileParser$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        boolean destroyed = this.destroyed.getAndSet(true);
        // Only the caller that flips the flag from false frees the native object.
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }

    @Override
    public ArrayList<EmbeddedFile> getEmbeddedFiles()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getEmbeddedFiles(this.nativeRef);
    }
    private native ArrayList<EmbeddedFile> native_getEmbeddedFiles(long _nativeRef);
}
