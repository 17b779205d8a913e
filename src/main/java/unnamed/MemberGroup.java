package unnamed;

/**
 * The engine's advanced-search criteria list (the struct plecoengineJNI's azu..bal, bfj..bfm natives take);
 * a native pointer, SWIG style.
 */
public final class MemberGroup {
    public long swigCPtr;

    public static long getCPtr(MemberGroup obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
