/*
 * An immutable hash set. elements holds the members in iteration order, table is an
 * open-addressing index probed linearly, and hash is the precomputed set hash code. contains uses
 * only table; size, copying and iteration use only elements and elementCount. The iterator's list
 * view is built on first use and cached in asList.
 */
package unnamed;

import java.util.Iterator;

public final class RegularImmutableSet2 extends ImmutableSetBase {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final RegularImmutableSet2 EMPTY_SET = new RegularImmutableSet2(0, 0, EMPTY_ARRAY, 0, EMPTY_ARRAY);
    public final transient Object[] elements;
    public final transient int hash;
    public final transient Object[] table;  // Could be empty if this is EMPTY_SET.
    /**
     * hash & mask must always fall inside table, and the table needs at least one null slot, or a
     * missed lookup never stops.
     */
    public final transient int mask;
    public final transient int elementCount;

    public RegularImmutableSet2(int hash, int mask, Object[] elements, int elementCount, Object[] table) {
        super((byte) 3);
        this.elements = elements;
        this.hash = hash;
        this.table = table;
        this.mask = mask;
        this.elementCount = elementCount;
    }

    @Override
    public final boolean contains(Object obj) {
        Object[] table;
        // Null is never a member; EMPTY_SET's empty table answers false without hashing.
        if (obj == null || (table = this.table).length == 0) {
            return false;
        }

        int hash = Hashing.smearedHash(obj);
        while (true) {
            // Masking wraps the probe: with mask 7, slot 7 is followed by (7 + 1) & 7 = 0.
            hash &= this.mask;
            Object candidate = table[hash];

            // An empty slot ends the probe chain, so the element cannot be stored further along.
            if (candidate == null) {
                return false;
            } else if (candidate.equals(obj)) {
                return true;
            }

            ++hash;
        }
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        Object[] elements = this.elements;
        int count = this.elementCount;
        // dst must hold at least elementCount slots from index 0; the return value tells the
        // caller how many were written.
        System.arraycopy(elements, 0, dst, 0, count);
        return count;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.elementCount;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int hashCode() {
        // Returned as given to the constructor and never recomputed from the elements.
        return this.hash;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int size() {
        return this.elementCount;
    }

    @Override
    public final Iterator iterator() {
        ImmutableList asList = this.asList;
        if (asList == null) {
            UnmodifiableListIterator emptyIterator = ImmutableList.EMPTY_ITR;
            Object[] elements = this.elements;
            int elementCount = this.elementCount;
            // An empty set shares the single empty list instead of wrapping its array.
            if (elementCount == 0) {
                asList = RegularImmutableList.EMPTY;
            } else {
                asList = new RegularImmutableList(elements, elementCount);
            }

            this.asList = asList;
        }

        // The cached list is reused by every later call, and each call gets a new iterator from
        // position 0.
        return asList.listIterator(0);
    }
}
