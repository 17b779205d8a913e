package unnamed;

/**
 * A text selection/reader state of the engine (text, cursor, selected range); a native pointer, SWIG style.
 */
public final class CardRef {
    public long swigCPtr;

    public static long getCPtr(CardRef obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
