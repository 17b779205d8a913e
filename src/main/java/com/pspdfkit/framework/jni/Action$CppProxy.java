/*
 * Wraps a native action identified by a non-zero handle and forwards each Action accessor to a
 * matching private native method that receives that handle. destroy releases the native object at
 * most once, and finalize calls destroy, so an instance that is never destroyed explicitly is
 * still released when collected.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Action backed by a native object.
 */
public final class Action$CppProxy extends Action
{
    /**
     * Handle passed to every native call; it is never zero, because the constructor rejects zero.
     */
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private Action$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public final void destroy()
    {
        // getAndSet swaps the flag atomically, so if destroy runs from several threads or again
        // from finalize, only the first caller sees false and calls nativeDestroy.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    @Override
    protected final void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }

    @Override
    public final ActionType getType()
    {
        // The assertion is checked only when assertions are enabled at runtime, so callers must
        // stop using the proxy after destroy themselves; the accessors below open with the same
        // check.
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_getType(this.nativeRef);
    }
    private native ActionType native_getType(long _nativeRef);

    @Override
    public final GoToActionExt extGoTo()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        // Per the Action contract, this returns null when the action is of another type; the other
        // ext accessors below follow the same pattern.
        return native_extGoTo(this.nativeRef);
    }
    private native GoToActionExt native_extGoTo(long _nativeRef);

    @Override
    public final URIActionExt extURI()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extURI(this.nativeRef);
    }
    private native URIActionExt native_extURI(long _nativeRef);

    @Override
    public final GoToRemoteActionExt extGoToRemote()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extGoToRemote(this.nativeRef);
    }
    private native GoToRemoteActionExt native_extGoToRemote(long _nativeRef);

    @Override
    public final NamedActionExt extNamed()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extNamed(this.nativeRef);
    }
    private native NamedActionExt native_extNamed(long _nativeRef);

    @Override
    public final JavaScriptActionExt extJavaScript()
    {
        assert !this.destroyed.get() : "trying to use a destroyed object";
        return native_extJavaScript(this.nativeRef);
    }
    private native JavaScriptActionExt native_extJavaScript(long _nativeRef);
}
