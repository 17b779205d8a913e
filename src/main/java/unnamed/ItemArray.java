package unnamed;

/**
 * Section headers of a history list (the struct plecoengineJNI's agv..ahc, ahj natives take); a native
 * pointer, SWIG style.
 */
public final class ItemArray {
    public long swigCPtr;

    public ItemArray(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(ItemArray obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
