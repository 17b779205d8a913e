/*
 * Base for immutable sets whose static factories remove duplicates using an open-addressed hash
 * table. constructSet fills a power-of-two table by linear probing from a smeared hash and moves
 * the unique elements to the front of the input array. It returns the empty set, a single-element
 * set or a table-backed set carrying the sum of element hashes. chooseTableSize keeps the table
 * load at or below 0.7. When both sides are table-backed sets, equals compares hash codes first
 * and compares contents only if they match.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    public static final int HASH_FLAGS;
    public transient ImmutableListView asList;

    static {
        HASH_FLAGS = 0;
    }

    public ImmutableSetBase(byte b) {
        super(b);
    }

    /**
     * Reads the first count entries of elements and reuses that array as scratch space, moving
     * unique elements to its front and nulling the rest, so callers must pass an array they own;
     * fromArray clones for this reason.
     */
    public static ImmutableSetBase constructSet(Object[] elements, int count) {
        switch (count) {
            case 0:
                return RegularImmutableSet2.EMPTY_SET;
            case 1:
                // With one element no table is built; a null element makes requireNonNull throw.
                Object first = elements[0];
                Objects.requireNonNull(first);
                return new SingleElementSet(first);
            default:
                int chooseTableSize = chooseTableSize(count);
                Object[] table = new Object[chooseTableSize];
                // The table size is a power of two, so masking with size minus 1 wraps a probe
                // into range; size 8 gives mask 7, and probe 9 lands in slot 1.
                int mask = chooseTableSize - 1;
                int hashSum = 0;
                int uniqueCount = 0;
                for (int index = 0; index < count; index++) {
                    Object element = elements[index];
                    // A null element stops construction: the index is passed to the error helper
                    // and the method returns null.
                    if (element == null) {
                        Logger3.nullElementError(StringUtils2.appendNumber(index, "at index "));
                        return null;
                    }
                    int hashCode = element.hashCode();
                    // Linear probing until an empty slot or an equal element is found
                    for (int probe = HashSmearing.smear(hashCode); ; probe++) {
                        int slot = probe & mask;
                        Object existing = table[slot];
                        if (existing == null) {
                            // Writing at uniqueCount never overwrites an unread element, because
                            // uniqueCount is never greater than index.
                            elements[uniqueCount] = element;
                            table[slot] = element;
                            // Only first occurrences add to hashSum, so it equals the sum that
                            // hashCode computes over the unique elements.
                            hashSum += hashCode;
                            uniqueCount++;
                            break;
                        }
                        if (existing.equals(element)) {
                            break;
                        }
                    }
                }
                // Clears the slots between uniqueCount and count so no stale duplicate references
                // remain in the array.
                Arrays.fill(elements, uniqueCount, count, (Object) null);
                if (uniqueCount == 1) {
                    Object only = elements[0];
                    Objects.requireNonNull(only);
                    return new SingleElementSet(only);
                } else if (chooseTableSize(uniqueCount) < chooseTableSize / 2) {
                    return constructSet(elements, uniqueCount);
                } else {
                    int length = elements.length;
                    // Trims the array when more than a quarter of it would be unused; for length
                    // 12 the bound is 6 + 3 = 9, so any uniqueCount below 9 triggers a copy.
                    if (uniqueCount < (length >> 1) + (length >> 2)) {
                        elements = Arrays.copyOf(elements, uniqueCount);
                    }
                    return new RegularImmutableSet2(hashSum, mask, elements, uniqueCount, table);
                }
        }
    }

    /**
     * Doubles from the highest power of two below max until 70% of the size covers max; for
     * expectedSize 6 it starts at 4, rejects 8 because 5.6 < 6, and returns 16. Sizes 0 to 2 all
     * give 4.
     */
    public static int chooseTableSize(int expectedSize) {
        int tableSize;
        int max = Math.max(expectedSize, 2);
        if (max < 751619276) {
            int highestOneBit = Integer.highestOneBit(max - 1);
            do {
                tableSize = highestOneBit + highestOneBit;
                highestOneBit = tableSize;
            } while (tableSize * 0.7d < ((double) max));
            return tableSize;
        }
        // Counts from the first bound up to just under 1073741824 get a table of exactly
        // 1073741824; larger counts fail.
        if (max < 1073741824) {
            return 1073741824;
        }
        Preconditions4.failArgument("collection too large");
        return 0;
    }

    /**
     * Clones before calling constructSet, which rewrites its array, so the caller's array is left
     * unchanged.
     */
    public static ImmutableSetBase fromArray(Object[] elements) {
        switch (elements.length) {
            case 0:
                return RegularImmutableSet2.EMPTY_SET;
            case 1:
                Object element = elements[0];
                return new SingleElementSet(element);
            default:
                return constructSet((Object[]) elements.clone(), elements.length);
        }
    }

    /**
     * Gathers the six fixed arguments and the varargs into one new array, which constructSet may
     * reorder freely because nothing else refers to it.
     */
    public static ImmutableSetBase ofVarargs(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6, Object... others) {
        int length = others.length + 6;
        Object[] all = new Object[length];
        all[0] = e1;
        all[1] = e2;
        all[2] = e3;
        all[3] = e4;
        all[4] = e5;
        all[5] = e6;
        System.arraycopy(others, 0, all, 6, others.length);
        return constructSet(all, length);
    }

    @Override // java.util.Set
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Unequal hash codes prove two table-backed sets differ, which skips the
        // element-by-element containsAll check.
        if ((obj instanceof ImmutableSetBase) && (this instanceof RegularImmutableSet2) && (obj instanceof RegularImmutableSet2) && hashCode() != obj.hashCode()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // Equal sizes plus containsAll in one direction are enough because a set holds no
                // duplicates; a NullPointerException or ClassCastException from the other set
                // counts as not equal.
                if (size() == set.size()) {
                    if (!containsAll(set)) {
                        return false;
                    }
                    return true;
                }
            } catch (NullPointerException | ClassCastException ignored) {
            }
        }
        return false;
    }

    @Override // java.util.Set
    public int hashCode() {
        // Sums element hash codes, counting null as 0, so equal sets get the same hash whatever
        // their iteration order.
        int hash = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            hash += next == null ? 0 : next.hashCode();
        }
        return hash;
    }
}
