/*
 * Base for formatters that write a value's hashCode in hex with the given FormatOptions, through
 * FormatWriter.writeInt. The constructor stops on null options or a negative index, and writeTo
 * throws NullPointerException for a null value.
 */
package unnamed;

public abstract class HexHashFormatter {
    public final int index;
    public final FormatOptions fmt;

    public HexHashFormatter(final FormatOptions fmt, final int index) {
        if (fmt == null) {
            Checks.fail("format options cannot be null");
            throw null;
        }

        if (index < 0) {
            Checks.fail(StringUtils2.withPrefix(index, "invalid index: "));
            throw null;
        }

        this.index = index;
        this.fmt = fmt;
    }

    public void writeTo(final FormatWriter writer, final Object value) {
        writer.writeInt(value.hashCode(), HexFormat.HEX, fmt);
    }
}
