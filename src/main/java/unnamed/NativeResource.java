/*
 * Frees a native handle when the object is finalized, under its own lock. The native free call
 * runs only if owned is set, and the handle is then zeroed so a repeat call does nothing.
 */
package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class NativeResource {

    public long nativeHandle;
    public boolean owned;

    @Override
    public final void finalize() {
        synchronized (this) {
            if (this.nativeHandle != 0) {
                if (this.owned) {
                    owned = false;
                    plecoengineJNI.adg(nativeHandle);
                }
                nativeHandle = 0L;
            }
        }
    }
}
