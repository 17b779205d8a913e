/*
 * Insertion-ordered LinkedHashMap whose writes are gated by a mutable flag and which refuses null
 * keys and values. Its equals and hashCode treat byte array values by content. A shared EMPTY
 * instance has the flag cleared, so writes to it go to Logger3.throwUnsupported.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {
    public static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap();
    public boolean mutable;

    static {
        // Both constructors set mutable to true, so the shared instance is locked only here, after
        // construction.
        EMPTY.mutable = false;
    }

    public ImmutableLinkedMap() {
        mutable = true;
    }

    public ImmutableLinkedMap(Map map) {
        super(map);
        mutable = true;
    }

    /**
     * Byte arrays hash over their full length, and a result of 0 is replaced by 1.
     */
    public static int hashValue(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            int length = bArr.length;
            int hash = ByteHasher.hash(length, bArr, 0, length);
            if (hash == 0) {
                return 1;
            }
            return hash;
        } else if (obj instanceof UnhashableValue) {
            Logger3.throwUnsupported();
            return 0;
        } else {
            return obj.hashCode();
        }
    }

    public final void checkMutable() {
        if (!this.mutable) {
            Logger3.throwUnsupported();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // An empty map answers with the shared Collections.EMPTY_SET instead of the live entry
        // view.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                return true;
            }
            if (size() != map.size()) {
                return false;
            }
            for (Map.Entry next : (Set<Map.Entry>) entrySet()) {
                if (!map.containsKey(next.getKey())) {
                    return false;
                }
                Object value = next.getValue();
                Object obj2 = map.get(next.getKey());
                // Two byte arrays match by contents, so maps holding equal arrays under equal keys
                // compare equal.
                if (value instanceof byte[] && obj2 instanceof byte[]
                        ? !Arrays.equals((byte[]) value, (byte[]) obj2)
                        : !value.equals(obj2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry next : (Set<Map.Entry>) entrySet()) {
            int keyHash = hashValue(next.getKey());
            // Each entry adds key hash XOR value hash. The sum ignores iteration order and is 0
            // for an empty map.
            i += hashValue(next.getValue()) ^ keyHash;
        }
        return i;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        checkMutable();
        // getClass on a null key or value throws NullPointerException before anything is stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // Every key and value is checked before super.putAll runs, so a single null aborts the
        // call with the map unchanged.
        for (Object next : map.keySet()) {
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }
}
