/*
 * Returns silently for a non-null object; otherwise passes the message to
 * Preconditions3.reportNull.
 */
package unnamed;

public abstract class ArgChecks {

    public static void requireNonNull(Object ptr, String message) {
        if (ptr != null) {
            return;
        }
        Preconditions3.reportNull(message);
    }
}
