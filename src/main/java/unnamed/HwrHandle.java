package unnamed;

/**
 * The handwriting recognizer plecohwrdualJNI.dg opens (the struct its dh..dj natives take); a native
 * pointer, SWIG style.
 */
public final class HwrHandle {
    public long swigCPtr;

    public static long getCPtr(HwrHandle obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
