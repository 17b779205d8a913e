/*
 * Immutable set that holds its elements twice: in order in elements, read by iteration, copying
 * and asList, and in an open-addressed hash table used only by contains. The hash code and size
 * are fixed at construction, so callers must supply values that match the arrays. EMPTY_SET uses
 * one zero-length array for both, so contains on it returns false without probing.
 */
package unnamed;

import java.util.Iterator;

public final class HashArraySet extends FixedSet {
    public static final Object[] EMPTY_ARRAY;
    public static final HashArraySet EMPTY_SET;
    public final transient Object[] elements;
    public final transient int hashCode;
    public final transient Object[] table;
    /**
     * ANDed with each probe position to wrap it inside the table; with mask 7, position 8 wraps
     * back to 0.
     */
    public final transient int mask;
    public final transient int size;

    static {
        EMPTY_ARRAY = new Object[0];
        EMPTY_SET = new HashArraySet(0, 0, HashArraySet.EMPTY_ARRAY, 0, HashArraySet.EMPTY_ARRAY);
    }

    public HashArraySet(final int hashCode, final int mask, final Object[] elements, final int size, final Object[] table) {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(final Object[] array, final int n) {
        final Object[] elements = this.elements;
        final int size = this.size;
        System.arraycopy(elements, 0, array, n, size);
        return n + size;
    }

    @Override
    public final boolean contains(final Object o) {
        if (o == null) {
            return false;
        }
        final Object[] table = this.table;
        if (table.length == 0) {
            return false;
        }
        // Probing ends only on a match or a null slot, so the table must keep at least one null
        // slot.
        int i = HashMixer.mixedHash(o);
        // Linear probing until a match or an empty slot
        while (true) {
            // Masking at each step wraps the search; with mask 7 and a start of 7, the next probe
            // goes to 0.
            i &= this.mask;
            final Object o2 = table[i];
            if (o2 == null) {
                return false;
            }
            if (o2.equals(o)) {
                return true;
            }
            ++i;
        }
    }

    @Override
    public final int length() {
        return this.size;
    }

    @Override
    public final int offset() {
        return 0;
    }

    @Override
    public final ReadOnlyIterator listIterator2() {
        // Iteration goes through the list view over elements, so it follows array order rather
        // than table order.
        return this.asList().listIterator(0);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final Iterator iterator() {
        return this.asList().listIterator(0);
    }

    @Override
    public final FixedList createAsList() {
        return FixedList.construct(this.elements, this.size);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
