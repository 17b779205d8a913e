/*
 * Presents a map's entries as a read-only set. Membership is answered by looking up the entry's
 * key in the backing map. Iteration and array copying go through an entry list view that is built
 * on first use and cached in the inherited asList field. The size comes from the count passed in,
 * not from the length of the array.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

// Entry set view of a map, iterated through a lazily created list view
public final class ImmutableEntrySet extends ImmutableSetBase {
    public final transient Object[] entries;
    public final transient ImmutableMapBase map;
    public final transient int count;

    public ImmutableEntrySet(final ImmutableMapBase map, final Object[] entries, final int count) {
        super((byte) 3);
        this.map = map;
        this.entries = entries;
        this.count = count;
    }

    @Override
    public final boolean contains(final Object o) {
        if (o instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry) o;
            final Object key = entry.getKey();
            final Object value = entry.getValue();
            // An entry whose value is null never matches, so an entry is contained only when the
            // map holds an equal non-null value for its key.
            if (value != null && value.equals(map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int copyIntoArray(final Object[] array) {
        final ImmutableListView asList = this.asList;
        final ImmutableListView listView = (asList == null ? (this.asList = this.createAsList()) : asList);
        return listView.copyIntoArray(array);
    }

    @Override
    public final Iterator iterator() {
        final ImmutableListView asList = this.asList;
        final ImmutableListView listView = (asList == null ? (this.asList = this.createAsList()) : asList);
        final Iterator iter = listView.listIterator(0);
        return iter;
    }

    @Override
    public final boolean isView() {
        return true;
    }

    @Override
    public final int size() {
        return count;
    }

    public final ImmutableListView createAsList() {
        return new EntryListView(this);
    }
}
