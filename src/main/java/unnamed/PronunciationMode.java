/*
 * Enum-like class holding four pronunciation modes, each with a label and an ordinal, plus a
 * lookup of a mode by ordinal. The static block builds the modes in order and uses a shared
 * counter to hand out ordinals 0 to 3, then resets the counter.
 */
package unnamed;

public final class PronunciationMode {
    public static final PronunciationMode BLANK;
    public static final PronunciationMode[] VALUES;
    public static final PronunciationMode PY_TONES;
    public static int nextOrdinal = 0;
    public static final PronunciationMode ZY;
    public final String label;
    public final int ordinal;

    /**
     * Takes the next value of the shared counter, so construction order decides each ordinal.
     */
    public PronunciationMode(String label) {
        this.label = label;
        ordinal = nextOrdinal++;
    }

    /**
     * The blank mode pins ordinal 0 and restarts the counter at 1, so the next labeled mode gets
     * 1.
     */
    public PronunciationMode() {
        label = "PronModeBlank";
        ordinal = 0;
        nextOrdinal = 1;
    }

    public final String toString() {
        return label;
    }

    public static PronunciationMode fromValue(int value) {
        // Fast path: in the built-in array position equals ordinal, so 2 returns the numbers mode
        // directly; otherwise it falls back to a linear scan.
        if (value < VALUES.length && value >= 0 && VALUES[value].ordinal == value) {
            return VALUES[value];
        }
        for (PronunciationMode mode : VALUES) {
            if (mode.ordinal == value) {
                return mode;
            }
        }
        // An ordinal with no match, such as -1 or 4, is reported as an illegal argument; the null
        // return is reached only if that call returns.
        Preconditions3.illegalArgument(StringUtils2.concat("No enum ", PronunciationMode.class, " with value ", value));
        return null;
    }

    static {
        PronunciationMode blank = new PronunciationMode();
        BLANK = blank;
        PronunciationMode pyTones = new PronunciationMode("PronModePYTones");
        PY_TONES = pyTones;
        PronunciationMode pyNumbers = new PronunciationMode("PronModePYNumbers");
        PronunciationMode zy = new PronunciationMode("PronModeZY");
        ZY = zy;
        PronunciationMode[] values = new PronunciationMode[4];
        values[0] = blank;
        values[1] = pyTones;
        values[2] = pyNumbers;
        values[3] = zy;
        VALUES = values;
        // The counter is reset once all four modes exist.
        nextOrdinal = 0;
    }
}
