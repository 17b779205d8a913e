package unnamed;

/**
 * Section headers of a history list (the struct plecoengineJNI's agv..ahc, ahj natives take); a native
 * pointer, SWIG style.
 */
public final class SectionHeaders {
    public long swigCPtr;

    public SectionHeaders(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(SectionHeaders obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
