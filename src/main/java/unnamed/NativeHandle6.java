/*
 * Holds a native handle and, on finalization, releases it through the JNI layer only if this
 * wrapper owns it.
 */
package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class NativeHandle6 {
    public long handle;
    public boolean owned;

    @Override
    public final void finalize() {
        // Locking and zeroing the handle make any later finalize call do nothing.
        synchronized(this) {
            if(this.handle != 0) {
                if (this.owned) {
                    this.owned = false;
                    plecoengineJNI.ady(this.handle);
                }
                this.handle = 0;
            }
        }
    }
}
