/*
 * Owns a native handle and, when finalized, hands an owned handle back to the native engine at
 * most once.
 */
package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class NativeHandle5 {
    public long nativeHandle;
    public boolean ownsHandle;

    @Override
    public final void finalize() {
        // ownsHandle is cleared before the native call, and nativeHandle is zeroed whether or not
        // it was owned, so a second call does nothing.
        synchronized(this) {
            if (this.nativeHandle != 0L) {
                if (this.ownsHandle) {
                    this.ownsHandle = false;
                    plecoengineJNI.ads(this.nativeHandle);
                }

                this.nativeHandle = 0L;
            }

        }
    }
}
