package unnamed;

/** Pronunciation systems by the number engine setting 91 stores. */
public enum PronunciationSystem {
    DEFAULT, ZHUYIN, WADE_GILES, YALE;

    public static PronunciationSystem fromValue(int value) {
        if (value < 0 || value >= values().length) {
            throw new IllegalArgumentException("No pronunciation system " + value);
        }
        return values()[value];
    }
}
