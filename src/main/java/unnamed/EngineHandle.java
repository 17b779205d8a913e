package unnamed;

/**
 * The plecoengine engine: dictionaries, settings, licence state (a native pointer, SWIG style).
 */
public final class EngineHandle {
    public long swigCPtr;

    public static long getCPtr(EngineHandle obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
