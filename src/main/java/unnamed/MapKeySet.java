/*
 * Read-only set view that answers lookups and size from a PackedMap and iteration and array
 * copying from an InterleavedEntryList. Membership means map.get returns a non-null value.
 */
package unnamed;

import java.util.Iterator;

public final class MapKeySet extends

                                    ImmutableSetBase {
    public final transient PackedMap map;

    public final transient InterleavedEntryList list;

    @Override
    public final boolean contains(Object obj) {
        return map.get(obj) != null;
    }

    public MapKeySet(PackedMap packedMap, InterleavedEntryList entryList) {
        super((byte) 3);
        map = packedMap;
        list = entryList;
    }

    @Override
    public final int size() {
        return map.entryCount;
    }

    @Override
    public final Iterator iterator() {
        // Iteration starts at list position 0, so the set's order is the list's order.
        return list.listIterator(0);
    }

    @Override
    public final int copyInto(Object[] target) {
        return list.copyInto(target);
    }

    @Override
    public final boolean isPartial() {
        return true;
    }
}
