package unnamed;

/**
 * The OCR recognizer plecoocrJNI.ex opens (the struct its ey native takes); a native pointer, SWIG style.
 */
public final class OcrEngineHandle {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public static long getCPtr(OcrEngineHandle obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
