/*
 * Provides a Map.Entry view onto one slot of a CompactMap, which holds keys, values and
 * otherValues in arrays until it switches to a backing dataMap. Each entry remembers the object it
 * was built from plus a cached index, and refreshIndex checks that index before every array read
 * or write, searching again when the arrays have shifted. Kind 0 entries are built from getKeys
 * and read or write getValues; kind 1 entries are built from getValues and read or write
 * getOtherValues. When dataMap() is non-null, getValue and setValue go straight to it using the
 * stored object.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Objects;

public final class CompactMapEntry implements Map.Entry {
    /**
     * Selects which array pair the entry uses: 0 pairs keys with values, and any other value pairs
     * values with otherValues.
     */
    public final byte kind;
    /**
     * Cached slot position, which can go stale when the map changes; after refreshIndex, -1 means
     * the stored object was not found.
     */
    public int index;
    public final Object key;
    public final AbstractMap map;

    /**
     * Builds a kind 0 entry whose key is read from getKeys at index, which must lie inside that
     * array.
     */
    public CompactMapEntry(CompactMap map, int index, byte kind) {
        this.kind = 0;
        this.map = map;
        this.key = map.getKeys()[index];
        this.index = index;
    }
    /**
     * Builds a kind 1 entry whose lookup object is read from getValues at index, so it later finds
     * its slot through indexOfValue.
     */
    public CompactMapEntry(CompactMap map, int index) {
        this.kind = 1;
        this.map = map;
        this.key = map.getValues()[index];
        this.index = index;
    }

    /**
     * Keeps the cached index only if it is in range and the array still holds an equal object
     * there; otherwise it searches again. Example: index 3 after a removal drops size to 3 fails
     * the range check, and the search sets a new index, which may be -1.
     */
    public final void refreshIndex() {
        switch (kind) {
            case 0: {
                CompactMap map = (CompactMap) this.map;
                if (index != -1 && index < map.size()) {
                    if (Objects.equals(key, map.getKeys()[index])) {
                        return;
                    }
                }
                Object sentinel = CompactMap.SENTINEL;
                this.index = map.indexOfKey(key);
                break;
            }
            default: {
                CompactMap map = (CompactMap) this.map;
                if (index != -1 && index < map.size()) {
                    if (Objects.equals(key, map.getValues()[index])) {
                        return;
                    }
                }
                Object sentinel = CompactMap.SENTINEL;
                this.index = map.indexOfValue(key);
                break;
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        // Equal to any Map.Entry with equal key and value, including entries of other map types;
        // getValue may refresh the index while comparing.
        return o instanceof Map.Entry && Objects.equals(this.getKey(), ((Map.Entry)o).getKey()) && Objects.equals(this.getValue(), ((Map.Entry)o).getValue());
    }

    @Override
    public final Object getKey() {
        switch (kind) {
            case 0:
            case 1: {
                return key;
            }
            default: {
                return key;
            }
        }
    }

    @Override
    public final Object getValue() {
        Object value = null;
        switch (kind) {
            case 0: {
                CompactMap map = (CompactMap) this.map;
                Map dataMap = map.dataMap();
                if (dataMap != null) {
                    value = dataMap.get(key);
                    return value;
                }
                // Must run before indexing, because the arrays may have been compacted since the
                // entry was created.
                this.refreshIndex();
                if (index != -1) {
                    value = map.getValues()[index];
                }
                return value;
            }
            default: {
                CompactMap map = (CompactMap) this.map;
                Map dataMap = map.dataMap();
                if (dataMap != null) {
                    value = dataMap.get(key);
                    return value;
                }
                this.refreshIndex();
                if (index != -1) {
                    value = map.getOtherValues()[index];
                }
                return value;
            }
        }
    }

    @Override
    public final int hashCode() {
        switch (kind) {
            case 0:
            case 1: {
                Object entryKey = this.getKey();
                Object value = this.getValue();
                int hashCode = entryKey == null ? 0 : entryKey.hashCode();
                int n;
                if (value == null) {
                    n = 0;
                }
                else {
                    n = value.hashCode();
                }
                return n ^ hashCode;
            }
            default: {
                Object entryKey = this.getKey();
                Object value = this.getValue();
                int hashCode = entryKey == null ? 0 : entryKey.hashCode();
                int n2;
                if (value == null) {
                    n2 = 0;
                }
                else {
                    n2 = value.hashCode();
                }
                return n2 ^ hashCode;
            }
        }
    }

    @Override
    public final Object setValue(Object value) {
        Object previous = null;
        switch (kind) {
            case 0: {
                CompactMap map = (CompactMap) this.map;
                Map dataMap = map.dataMap();
                if (dataMap != null) {
                    previous = dataMap.put(key, value);
                    return previous;
                }
                this.refreshIndex();
                // When the object is gone from the arrays, the pair is inserted again through
                // map.put instead of writing to a stale slot.
                if (index == -1) {
                    map.put(key, value);
                }
                else {
                    // Reads the old value before overwriting the same slot, so the return value
                    // reflects what was replaced.
                    previous = map.getValues()[index];
                    map.getValues()[index] = value;
                }
                return previous;
            }
            default: {
                CompactMap map = (CompactMap) this.map;
                Map dataMap = map.dataMap();
                if (dataMap != null) {
                    previous = dataMap.put(key, value);
                    return previous;
                }
                this.refreshIndex();
                if (index == -1) {
                    map.put(key, value);
                }
                else {
                    previous = map.getOtherValues()[index];
                    map.getOtherValues()[index] = value;
                }
                return previous;
            }
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
            case 1: {
                // Renders as key=value using String.valueOf, so null parts print as "null".
                return ErrorFactory.concat(String.valueOf(this.getKey()), "=", String.valueOf(this.getValue()));
            }
            default: {
                return ErrorFactory.concat(String.valueOf(this.getKey()), "=", String.valueOf(this.getValue()));
            }
        }
    }
}
