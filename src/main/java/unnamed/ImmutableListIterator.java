/*
 * A read-only, two-way cursor over an IndexedList. The list's size is captured at construction and
 * bounds every later step. add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class ImmutableListIterator extends UnmodifiableListIterator
        implements ListIterator {
    public final IndexedList list;

    public final Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Returns the item at cursor and then advances. For example, with size 3 and cursor 2,
            // next returns item 2 and cursor becomes 3, so hasNext becomes false.
            return getItem(cursor++);
        }
        Preconditions4.noSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Steps back first and then reads. From cursor 3, previous returns item 2 and leaves
            // cursor at 2.
            return getItem(--cursor);
        }
        Preconditions4.noSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    public ImmutableListIterator(IndexedList source, int i) {
        // Passes the fixed byte 6 to UnmodifiableListIterator.
        super((byte) 6);
        int count = source.size();
        // The start may equal count, which places the cursor after the last item. For example, i=3
        // with count 3 is accepted, and i=4 or -1 is rejected.
        if (i >= 0 && i <= count) {
            size = count;
            cursor = i;
            list = source;
            return;
        }
        FailableFunctions.throwIndexOutOfBounds(IndexMessages.badPositionIndex(i, count, "index"));
        throw null;
    }

    public int cursor;
    /**
     * A snapshot, so items added to the list later are not reached.
     */
    public final int size;
}
