/*
 * Wraps a native handle: the no-argument constructor takes one from apu and marks it owned, and
 * finalization passes an owned handle to apv.
 */
package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class NativeObject {
    public boolean owned;

    public long nativeHandle;

    public NativeObject() {
        this(plecoengineJNI.apu(), true);
    }

    public NativeObject(long handle, boolean b) {
        this.owned = b;
        this.nativeHandle = handle;
    }

    @Override
    public final void finalize() {
        synchronized (this) {
            if (nativeHandle != 0L) {
                // Clearing owned before the call and zeroing the handle afterwards stop a second
                // finalize from passing the handle on again.
                if (owned) {
                    owned = false;
                    plecoengineJNI.apv(nativeHandle);
                }
                nativeHandle = 0L;
            }
        }
    }
}
