/*
 * Holds the shared one-element int array attrs.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] attrs = {2130969064};
}
