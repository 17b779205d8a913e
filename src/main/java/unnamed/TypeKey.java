/*
 * Map key for reflective types: the constructor rejects null, canonicalizes the type, derives its
 * raw class and caches the hash once, since the type never changes. Equality compares the
 * canonical types through TypeUtils.equals2.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Wraps a canonicalized type together with its raw class and cached hash code.
 */
public final class TypeKey {

    public TypeKey(Type type) {
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = TypeUtils.getRawType2(this.type);
        hash = this.type.hashCode();
    }

    public final Type type;
    public final Class rawType;

    @Override
    public boolean equals(Object other) {
       return other instanceof final TypeKey o
                && TypeUtils.equals2(type, o.type);
    }

    public final int hash;

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return TypeUtils.typeToString(type);
    }
}
