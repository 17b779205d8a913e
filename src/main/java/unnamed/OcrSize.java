package unnamed;

/**
 * A width and height in OCR image coordinates (the struct plecoocrJNI's fq..ft natives take); a native pointer, SWIG style.
 */
public final class OcrSize {
    public long swigCPtr;

    public static long getCPtr(OcrSize obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
