/*
 * Wraps a ValueStore and delegates equality and text to it. EMPTY holds a fresh store and
 * TYPE_CONVERTER a ConverterByte built with 13, both created once at class initialization.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ValueHolder
{
    public static final ValueHolder EMPTY;

    public static final ConverterByte TYPE_CONVERTER;

    public final ValueStore value;

    public boolean equals(final Object o)
    {
        return o instanceof ValueHolder && ((ValueHolder) o).value.equals(this.value);
    }

    public int hashCode()
    {
        // Complementing the store's hash keeps the hashes of equal holders equal; a store hash of
        // 0 gives -1.
        return ~this.value.hashCode();
    }

    public String toString()
    {
        return this.value.toString();
    }

    public ValueHolder(ValueStore value) {
        this.value = value;
    }

    static {
        TYPE_CONVERTER = new ConverterByte((byte) 13);
        List emptyList = Collections.emptyList();
        ValueStore store = new ValueStore();
        EMPTY = new ValueHolder(store);
    }
}
