/*
 * Turns the value of an already-finished source into an immediate future: kind 0 ignores its input
 * and forwards that value, and other kinds join the input map against the source map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MapTransformFunction implements ThrowingFunction {
    public final byte kind;
    public final ValueSource source;

    public MapTransformFunction(ValueSource valueSource, byte b) {
        this.kind = b;
        this.source = valueSource;
    }

    @Override // unnamed.ThrowingFunction
    public final FutureResult apply(Object obj) {
        byte b = this.kind;
        ValueSource valueSource = this.source;
        if (b == 0) {
            Void unused = (Void) obj;
            return FutureHelpers.immediateFuture((ResultHolder) FutureHelpers.getDone(valueSource));
        }
        // Requires the source to be done; each source entry maps a MapKey to a lookup key, so
        // source {k1→"x", k2→"y"} with input {"x"→s} yields {k1→s.getState()}, and k2 is dropped
        // because "y" is absent.
        FrozenMap inputMap = (FrozenMap) obj;
        FrozenMap keyMap = (FrozenMap) FutureHelpers.getDone(valueSource);
        HashMap hashMap = new HashMap();
        Iterator it = keyMap.entrySet().unmodifiableIterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (inputMap.containsKey(entry.getValue())) {
                hashMap.put((MapKey) entry.getKey(), ((ItemState) inputMap.get(entry.getValue())).getState());
            }
        }
        return FutureHelpers.immediateFuture(FrozenMap.copyOf(hashMap));
    }
}
