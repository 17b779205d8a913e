package unnamed;

/**
 * A native byte/string buffer of the engine; a native pointer, SWIG style.
 */
public final class NativeBuffer {
    public long swigCPtr;

    public NativeBuffer(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(NativeBuffer obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
