/*
 * Static guard helpers that throw standard unchecked exceptions. The check methods throw only when
 * their condition fails. The illegal, report and noSuch methods throw on every call, so code after
 * a call to them never runs.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class Preconditions3 {

    public static void checkArgument(boolean condition, String format, Object... args) {

        if (!condition) {
            // The message is formatted only on failure, so passing checks skip String.format. A
            // format that needs more arguments than args supplies throws an IllegalFormatException
            // instead.
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    // index in [0, size)
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of range [0, " + size + ")");
        }
    }

    // index in [0, size]
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + " out of range [0, " + size + "]");
        }
    }

    /**
     * Checks a half-open range inside [0, size]: start 2 and end 5 pass for size 5, and an empty
     * range with start equal to end is allowed.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") out of [0, " + size + "]");
        }
    }
}
