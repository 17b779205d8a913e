/*
 * Map entry with a fixed key and a MappedValue, both set once in the constructor and returned
 * directly by the getters.
 */
package unnamed;

import java.io.Serializable;

/**
 * A key-value entry whose value cannot be replaced.
 */
public final class ImmutableEntry extends EntryBase implements Serializable {

    public final Object key;
    public final MappedValue entryValue;

    public ImmutableEntry(Object key, MappedValue value) {
        super(0);
        this.key = key;
        this.entryValue = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.entryValue;
    }

    /**
     * Throws on every call regardless of the argument; callers must build a new entry to change
     * the value.
     */
    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException();
    }
}
