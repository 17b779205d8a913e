package unnamed;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * An integer crop rectangle for OCR (the struct plecoocrJNI's a..h natives take); SWIG style.
 */
public final class OcrRectStruct {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public OcrRectStruct() {
        this.swigCPtr = plecoocrJNI.i();
        this.swigCMemOwn = true;
    }

    public static long getCPtr(OcrRectStruct obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoocrJNI.j(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
