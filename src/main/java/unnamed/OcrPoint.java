package unnamed;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * A point in OCR image coordinates (the struct plecoocrJNI's fj..fm natives take; allocated by fn, freed by fo
 * when owned); SWIG style.
 */
public final class OcrPoint {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public static long getCPtr(OcrPoint obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoocrJNI.fo(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
