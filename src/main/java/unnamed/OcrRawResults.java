package unnamed;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * Recognized text of one OCR image (the struct plecoocrJNI's hv..jn natives take); a native pointer, SWIG style.
 */
public final class OcrRawResults {
    public long swigCPtr;

    public OcrRawResults(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(OcrRawResults obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public final OcrImage getImage() {
        long cPtr = plecoocrJNI.hy(swigCPtr, this);
        if (cPtr == 0L) {
            return null;
        }
        OcrImage image = new OcrImage();
        image.swigCPtr = cPtr;
        return image;
    }
}
