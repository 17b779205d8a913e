/*
 * Static guards that return quietly on valid input and otherwise delegate to Preconditions3.
 */
package unnamed;

public abstract class Preconditions2 {
    public static void checkArgument(String str, boolean z) {
        if (z) {
            return;
        }
        Preconditions3.illegalArgument(str);
    }

    /**
     * Zero passes; -1 delegates to illegalArgument with a null message.
     */
    public static void checkNonNegative(int i) {
        if (i >= 0) {
            return;
        }
        Preconditions3.illegalArgument(null);
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj != null) {
            return;
        }
        Preconditions3.reportNull(str);
    }
}
