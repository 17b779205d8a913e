package unnamed;

import java.util.List;

/**
 * Small helpers the app's classes share: values of enums stored as ints (ordinal + 1, 0 for none),
 * list and string trimming.
 */
public abstract class ErrorFactory {

    /** Whether two enum values stored as ints are the same constant. */
    public static boolean matches(int value, int other) {
        return value == other;
    }

    /** The ordinal of an enum value stored as an int. */
    public static int ordinal(int value) {
        return value - 1;
    }

    /** The element count places from the end: 1 is the last. */
    public static Object getFromEnd(int count, List list) {
        return list.get(list.size() - count);
    }

    /** text from start, without its last count characters. */
    public static String trimEnd(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }
}
