package unnamed;

/**
 * A search tab of the engine (query, result list, selected entry); a native pointer, SWIG style.
 */
public final class ActiveTab {
    public long swigCPtr;

    public static long getCPtr(ActiveTab obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
