/*
 * Holds one shared ConverterByte, built from byte 17 when the class loads.
 */
package unnamed;

public abstract class DefaultValues2 {

    public static final ConverterByte TAG_BYTE;

    public DefaultValues2() {
    }

    static {
        TAG_BYTE = new ConverterByte((byte) 17);
    }
}
