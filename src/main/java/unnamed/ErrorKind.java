/*
 * Enum-style set of five kinds, each with a byte value 0 to 4 and a label that toString returns.
 * Only three are exposed as fields. All five sit in VALUES in value order, and forNumber maps a
 * number back to its kind.
 */
package unnamed;

public final class ErrorKind {
    public static final ErrorKind UNKNOWN_TRUNCATE;
    public static final ErrorKind UNKNOWN_CUSTOM_CARD;
    public static final ErrorKind UNKNOWN_CUSTOM_DICT_CARD;
    public static final ErrorKind[] VALUES;
    public final byte value;
    public final String label;

    static {
        ErrorKind[] values = new ErrorKind[5];
        values[0] = new ErrorKind("FlashUnknownSkip", 0);
        UNKNOWN_TRUNCATE = new ErrorKind("FlashUnknownTruncate", 1);
        UNKNOWN_CUSTOM_CARD = new ErrorKind("FlashUnknownCustomCard", 2);
        UNKNOWN_CUSTOM_DICT_CARD = new ErrorKind("FlashUnknownCustomDictCard", 3);
        ErrorKind customDict = new ErrorKind("FlashUnknownCustomDict", 4);
        values[1] = UNKNOWN_TRUNCATE;
        values[2] = UNKNOWN_CUSTOM_CARD;
        values[3] = UNKNOWN_CUSTOM_DICT_CARD;
        values[4] = customDict;
        VALUES = values;
    }

    public ErrorKind(String label, int i2) {
        this.label = label;
        this.value = (byte) i2;
    }

    public static ErrorKind forNumber(int i) {
        ErrorKind[] values = VALUES;
        // Fast path: values are stored in index order, so forNumber(3) reads VALUES[3], whose
        // value is 3, and returns it at once.
        if (i < 5 && i >= 0) {
            ErrorKind kind = values[i];
            if (kind.value == i) {
                return kind;
            }
        }
        // Fallback linear search keeps the lookup correct if an entry's value differs from its
        // index; forNumber(7) finds nothing here.
        for (int i2 = 0; i2 < 5; i2++) {
            ErrorKind kind = values[i2];
            if (kind.value == i) {
                return kind;
            }
        }
        // Unmatched numbers are reported through Preconditions3.illegalArgument; the null return
        // is reached only if that call returns.
        Preconditions3.illegalArgument(StringUtils2.concat("No enum ", ErrorKind.class, " with value ", i));
        return null;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
