/*
 * Holds two constant int arrays, of two and seven values.
 */
package unnamed;

public abstract class StyleableAttrs2 {
    public static final int[] ATTRS_PRIMARY = {2130969379, 2130969919};
    public static final int[] ATTRS_SECONDARY = {16842931, 2130969394, 2130969395, 2130969396, 2130969445, 2130969455, 2130969456 };
}
