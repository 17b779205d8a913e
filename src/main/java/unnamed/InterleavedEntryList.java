/*
 * Read-only list over one array whose elements alternate between two sequences; it exposes either
 * the even or the odd slots.
 */
package unnamed;

import java.util.Objects;

public final class InterleavedEntryList extends ImmutableListBase {
    public final transient Object[] entries;
    public final transient boolean oddIndexed;
    public final transient int size;

    public InterleavedEntryList(final Object[] entries, final int odd, final int size) {
        super((byte) 3);
        this.entries = entries;
        this.oddIndexed = (odd != 0);
        this.size = size;
    }

    @Override
    public final Object get(final int index) {
        IndexChecks.checkElementIndex(index, this.size);
        // Index 2 maps to slot 4, or to slot 5 when odd, so the array needs 2*size slots (plus one
        // for odd); a null slot throws.
        Object value = this.entries[index + index + (this.oddIndexed ? 1 : 0)];
        Objects.requireNonNull(value);
        return value;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
