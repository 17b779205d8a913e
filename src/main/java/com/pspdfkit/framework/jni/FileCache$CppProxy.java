/*
 * Native-backed FileCache in which each public method asserts the object is not destroyed, then
 * forwards its arguments to the same-named native method with the handle prepended. Keys map to
 * cached files added from a file path. Entries can be checked, fetched, removed or cleared, and
 * the size limit can be read or set. Each of these operations except reads also has an Async form
 * that passes its completion handler straight to native code. The handle is freed once, by destroy
 * or by finalize.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FileCache$CppProxy extends FileCache
{
    /**
     * Native cache handle; it is non-zero after construction and is the first argument of every
     * native call.
     */
    private final long nativeRef;
    /**
     * Flips to true exactly once, which keeps the handle from being freed twice.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private FileCache$CppProxy(long nativeRef)
    {
        // Zero would mean there is no native object, so construction fails instead of producing a
        // proxy that refers to nothing.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
        // The atomic swap lets both destroy and finalize run without causing a second
        // nativeDestroy.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
        // Fallback release for when the owner never calls destroy.
        destroy();
        super.finalize();
    }

    @Override
    public boolean hasEntry(String key)
    {
        // The check runs only when assertions are enabled; every method below repeats it before
        // calling native code.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_hasEntry(this.nativeRef, key);
    }
    private native boolean native_hasEntry(long _nativeRef, String key);

    @Override
    public void setMaxCacheSize(long maxCacheSize)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_setMaxCacheSize(this.nativeRef, maxCacheSize);
    }
    private native void native_setMaxCacheSize(long _nativeRef, long maxCacheSize);

    @Override
    public void setMaxCacheSizeAsync(long maxCacheSize, CacheGenericHandler completion)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // The completion handler may be null according to FileCache and is passed unchanged; when
        // it runs is up to the native side.
        native_setMaxCacheSizeAsync(this.nativeRef, maxCacheSize, completion);
    }
    private native void native_setMaxCacheSizeAsync(long _nativeRef, long maxCacheSize, CacheGenericHandler completion);

    @Override
    public long maxCacheSize()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_maxCacheSize(this.nativeRef);
    }
    private native long native_maxCacheSize(long _nativeRef);

    @Override
    public long currentCacheSize()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_currentCacheSize(this.nativeRef);
    }
    private native long native_currentCacheSize(long _nativeRef);

    @Override
    public void put(String key, String filePath, CacheFilePutOptions options)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // options may be null according to the abstract declaration and is forwarded as is.
        native_put(this.nativeRef, key, filePath, options);
    }
    private native void native_put(long _nativeRef, String key, String filePath, CacheFilePutOptions options);

    @Override
    public CacheFileRetrieveResult get(String key)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Returns the result object built by native code; FileCache declares it non-null.
        return native_get(this.nativeRef, key);
    }
    private native CacheFileRetrieveResult native_get(long _nativeRef, String key);

    @Override
    public void remove(String key)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_remove(this.nativeRef, key);
    }
    private native void native_remove(long _nativeRef, String key);

    @Override
    public void putAsync(String key, String filePath, CacheFilePutOptions options, CacheGenericHandler completion)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Same forwarding as put, with an extra completion handler passed through unchanged.
        native_putAsync(this.nativeRef, key, filePath, options, completion);
    }
    private native void native_putAsync(long _nativeRef, String key, String filePath, CacheFilePutOptions options, CacheGenericHandler completion);

    @Override
    public void getAsync(String key, CacheFileRetrieveHandler completion)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_getAsync(this.nativeRef, key, completion);
    }
    private native void native_getAsync(long _nativeRef, String key, CacheFileRetrieveHandler completion);

    @Override
    public void removeAsync(String key, CacheGenericHandler completion)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_removeAsync(this.nativeRef, key, completion);
    }
    private native void native_removeAsync(long _nativeRef, String key, CacheGenericHandler completion);

    @Override
    public void clear()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        native_clear(this.nativeRef);
    }
    private native void native_clear(long _nativeRef);

    @Override
    public void clearAsync(CacheGenericHandler completion)
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Asynchronous counterpart of clear; any completion reporting happens through the handler
        // on the native side.
        native_clearAsync(this.nativeRef, completion);
    }
    private native void native_clearAsync(long _nativeRef, CacheGenericHandler completion);
}
