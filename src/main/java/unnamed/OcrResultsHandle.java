package unnamed;

/**
 * The results of one OCR recognition run (the struct plecoocrJNI's ez native takes); a native pointer, SWIG style.
 */
public final class OcrResultsHandle {
    public long swigCPtr;

    public static long getCPtr(OcrResultsHandle obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
