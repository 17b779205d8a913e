/*
 * Owns a native object that is created through the engine's JNI binding at construction and
 * released from finalize.
 */
package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class NativeHandle4 {
    public boolean ownsNative;
    public long nativePtr;

    public NativeHandle4() {
        long qr = plecoengineJNI.qr();
        this.ownsNative = true;
        this.nativePtr = qr;
    }

    @Override
    public final void finalize() {
        // Clearing ownsNative and nativePtr under the lock makes the release happen at most once,
        // even if finalize runs again.
        synchronized (this) {
            long ptr = this.nativePtr;
            if (ptr != 0) {
                if (this.ownsNative) {
                    this.ownsNative = false;
                    plecoengineJNI.qs(ptr);
                }
                this.nativePtr = 0;
            }
        }
    }
}
