/*
 * Holds one shared static Boolean, which stays null until some caller assigns it.
 */
package unnamed;

public abstract class CachedBoolean {
    public static Boolean value;
}
