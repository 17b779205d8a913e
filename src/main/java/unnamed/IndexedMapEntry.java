/*
 * Map entry that keeps its key and a cached slot in a CompactMap's key and value arrays. When the
 * map has a delegate, reads and writes go straight to it; otherwise refreshIndex revalidates the
 * slot first, since entries may have moved.
 */
package unnamed;

import java.util.Map;

public final class IndexedMapEntry extends MapEntryBase {
    public final Object key;
    public final CompactMap map;
    public int index;

    public IndexedMapEntry(CompactMap compactMap, int i) {
        super(0);
        this.map = compactMap;
        Object obj = CompactMap.NOT_FOUND;
        this.key = compactMap.keyArray()[i];
        this.index = i;
    }

    public final void refreshIndex() {
        int i = this.index;
        Object obj = this.key;
        CompactMap compactMap = this.map;
        // The index is looked up again when it is -1, is past the size, or points at a different
        // key; for example index 3 after the map shrank to size 2.
        if (i == -1 || i >= compactMap.size() || !EqualityUtils.equal(obj, compactMap.keyArray()[this.index])) {
            Object obj2 = CompactMap.NOT_FOUND;
            this.index = compactMap.indexOfKey(obj);
        }
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        Map delegate = this.map.delegateMap();
        if (delegate != null) {
            return delegate.get(this.key);
        }
        refreshIndex();
        int i = this.index;
        if (i == -1) {
            return null;
        }
        return this.map.valueArray()[i];
    }

    @Override
    public final Object setValue(Object obj) {
        Map delegate = this.map.delegateMap();
        Object obj3 = this.key;
        if (delegate != null) {
            return delegate.put(obj3, obj);
        }
        refreshIndex();
        int i = this.index;
        CompactMap compactMap = this.map;
        // If the key is no longer present, it is put back into the map and null is returned as the
        // previous value.
        if (i == -1) {
            compactMap.put(obj3, obj);
            return null;
        }
        Object obj4 = compactMap.valueArray()[this.index];
        compactMap.valueArray()[this.index] = obj;
        return obj4;
    }
}
