/*
 * Exposes a fixed array of three integer attribute identifiers as a shared constant.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] ATTRS = {2130968743, 2130968896, 2130969794};
}
