/*
 * Implements BlobCache by forwarding every call to a native cache through a handle fixed at
 * construction. Blocking methods return the native result directly. Each async variant passes its
 * handler through unchanged, leaving completion or error reporting to the native side. All methods
 * share the destroyed flag: destroy sets it and frees the native object once, and each forwarding
 * method asserts on it when assertions are enabled for BlobCache. Finalize calls destroy, so a
 * proxy that is never destroyed explicitly is still released on collection.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BlobCache$CppProxy extends BlobCache
{
    /**
     * Handle given to every native_ method as its first argument; zero is rejected at
     * construction.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private native void nativeDestroy(long nativeRef);
    private native boolean native_hasEntry(long _nativeRef, String key);
    private native void native_setMaxCacheSize(long _nativeRef, long maxSize);
    private native void native_setMaxCacheSizeAsync(long _nativeRef, long maxSize, CacheGenericHandler handler);
    private native long native_maxCacheSize(long _nativeRef);
    private native long native_currentCacheSize(long _nativeRef);
    private native void native_put(long _nativeRef, String key, byte[] blob, CacheBlobPutOptions options);
    private native CacheBlobRetrieveResult native_get(long _nativeRef, String key);
    private native void native_remove(long _nativeRef, String key);
    private native void native_putAsync(long _nativeRef, String key, byte[] blob, CacheBlobPutOptions options, CacheGenericHandler handler);
    private native void native_getAsync(long _nativeRef, String key, CacheBlobRetrieveHandler handler);
    private native void native_removeAsync(long _nativeRef, String key, CacheGenericHandler handler);
    private native void native_clear(long _nativeRef);
    private native void native_clearAsync(long _nativeRef, CacheGenericHandler handler);

    /**
     * Private, so instances cannot be created from Java code outside this class; a zero handle
     * raises a RuntimeException instead of yielding an unusable proxy.
     */
    private BlobCache$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    /**
     * Uses BlobCache's desired assertion status, read once at class initialization; with
     * assertions disabled, calls after destroy are not intercepted in Java.
     */
    private static final boolean assertionsOff = !BlobCache.class.desiredAssertionStatus();

    public void destroy()
    {
        // The atomic getAndSet means concurrent or repeated destroy calls, including the one from
        // finalize, free the native cache only once.
        if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }

    @Override
    public boolean hasEntry(String key)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        return native_hasEntry(this.nativeRef, key);
    }

    @Override
    public void setMaxCacheSize(long maxSize)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_setMaxCacheSize(this.nativeRef, maxSize);
    }

    @Override
    public void setMaxCacheSizeAsync(long maxSize, CacheGenericHandler handler)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        // The handler is forwarded as given; the base class allows null, so no callback object
        // need exist.
        native_setMaxCacheSizeAsync(this.nativeRef, maxSize, handler);
    }

    @Override
    public long maxCacheSize()
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        return native_maxCacheSize(this.nativeRef);
    }

    @Override
    public long currentCacheSize()
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        return native_currentCacheSize(this.nativeRef);
    }

    @Override
    public void put(String key, byte[] blob, CacheBlobPutOptions options)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        // Key, bytes and options go to the native side as they are; options may be null per the
        // base declaration.
        native_put(this.nativeRef, key, blob, options);
    }

    @Override
    public CacheBlobRetrieveResult get(String key)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        // Unlike getAsync, this returns the retrieved result directly; the base class marks the
        // result non-null.
        return native_get(this.nativeRef, key);
    }

    @Override
    public void remove(String key)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_remove(this.nativeRef, key);
    }

    @Override
    public void putAsync(String key, byte[] blob, CacheBlobPutOptions options, CacheGenericHandler handler)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        // Same arguments as put plus a handler, which the base class marks nullable.
        native_putAsync(this.nativeRef, key, blob, options, handler);
    }

    @Override
    public void getAsync(String key, CacheBlobRetrieveHandler handler)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_getAsync(this.nativeRef, key, handler);
    }

    @Override
    public void removeAsync(String key, CacheGenericHandler handler)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_removeAsync(this.nativeRef, key, handler);
    }

    @Override
    public void clear()
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        // The blocking counterpart of clearAsync, which takes a handler.
        native_clear(this.nativeRef);
    }

    @Override
    public void clearAsync(CacheGenericHandler handler)
    {
        if (!assertionsOff && destroyed.get()) throw new AssertionError("trying to use a destroyed object");
        native_clearAsync(this.nativeRef, handler);
    }
}
