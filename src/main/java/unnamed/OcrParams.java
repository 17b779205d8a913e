/*
 * Holds a native OCR parameter struct: the constructor allocates it with la and owns it, getCPtr
 * passes its pointer (0 for null) to natives, and finalize frees it with lb only when owned.
 */
package unnamed;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * Recognition switches for OCR (the struct plecoocrJNI's kc..kt, lw natives take); SWIG style.
 */
public final class OcrParams {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public OcrParams() {
        this.swigCPtr = plecoocrJNI.la();
        this.swigCMemOwn = true;
    }

    public static long getCPtr(OcrParams obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                // Ownership is cleared and the pointer zeroed, so a second finalize frees nothing.
                swigCMemOwn = false;
                plecoocrJNI.lb(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
