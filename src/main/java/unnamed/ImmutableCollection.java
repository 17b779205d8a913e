/*
 * Base for read-only collections: each mutator it overrides throws UnsupportedOperationException,
 * and both toArray methods are built from what a subclass supplies, namely its size,
 * copyIntoArray, and optionally a backing array with an end index.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public boolean isPartialView() {
        return true;
    }

    /**
     * May return null, in which case toArray allocates and fills a new array through
     * copyIntoArray.
     */
    public abstract Object[] internalArray();

    public abstract int copyIntoArray(Object[] target);

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        // EMPTY_ARRAY has length zero, so any non-empty collection goes through allocation and the
        // result's type is Object[].
        return this.toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] other) {
        // Reading the class throws NullPointerException for a null argument before anything else
        // runs.
        other.getClass();
        int size = this.size();
        if (other.length < size) {
            Object[] internal = this.internalArray();
            if (internal != null) {
                // Copies from internalArrayStart up to internalArrayEnd into an array of the
                // argument's type, so that range must hold exactly size() elements.
                return Arrays.copyOfRange(internal, this.internalArrayStart(), this.internalArrayEnd(), other.getClass());
            }
            other = (Object[]) Array.newInstance(other.getClass().getComponentType(), size);
        } else if (other.length > size) {
            // A larger argument gets null right after the last copied element, as
            // Collection.toArray requires.
            other[size] = null;
        }

        this.copyIntoArray(other);
        return other;
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public int internalArrayStart() {
        return 0;
    }

    public abstract int internalArrayEnd();
}
