/*
 * Equality test in which two nulls match and a null never matches a non-null.
 */
package unnamed;

public abstract class NullSafeEquals {
    public static boolean equalsNullSafe(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }
}
