package unnamed;

/**
 * The frame of an OCR image (the struct plecoocrJNI's fx..gj natives take); a native pointer, SWIG style.
 */
public final class OcrImage {
    public long swigCPtr;

    public static long getCPtr(OcrImage obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
