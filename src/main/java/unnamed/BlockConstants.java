/*
 * Holds one shared PrimitiveProvider built with the byte value 16.
 */
package unnamed;

public abstract class BlockConstants {
    public static final PrimitiveProvider DEFAULT_BUFFER = new PrimitiveProvider((byte) 16);
}
