package unnamed;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

// This class is a wrapper for the native handle for the OCR engine.
public final class NativeOcrHandle {
    public boolean owned;
    public long nativeHandle;

    @Override
    public final void finalize() {
        synchronized (this) {
            long pHandle = nativeHandle;
            if (pHandle == 0) {
                return;
            }
            if (owned) {
                owned = false;
                plecoocrJNI.gx(pHandle);
            }
            nativeHandle = 0L;
        }
    }
}
