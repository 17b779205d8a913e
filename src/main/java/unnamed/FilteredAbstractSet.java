/*
 * Abstract set whose kind decides which helper performs removeAll; retainAll behaves the same for
 * every kind.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;

public abstract class FilteredAbstractSet extends AbstractSet {
    public final byte kind;

    public FilteredAbstractSet(byte b) {
        this.kind = b;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean removeAll(Collection collection) {
        switch (this.kind) {
            case 0:
                return CollectionRemover.removeAllFrom(this, collection);
            default:
                return SetRetainAll.removeAllFrom(this, collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 0:
                // getClass() makes a null collection fail with NullPointerException before the
                // inherited retainAll, which walks this set and removes each element the
                // collection does not contain.
                collection.getClass();
                return super.retainAll(collection);
            default:
                collection.getClass();
                return super.retainAll(collection);
        }
    }
}
