package unnamed;

/**
 * A native list of cards/records the engine hands out (flashcard database, categories, profiles, search
 * results); a native pointer, SWIG style.
 */
public final class CardHandle {
    public long swigCPtr;

    public CardHandle() {
    }

    public CardHandle(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(CardHandle obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }
}
