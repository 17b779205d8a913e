/*
 * Presents a delegate ListIterator backwards for a ReversedList. next and hasNext use the
 * delegate's previous side and vice versa, and indexes are mirrored against the backing list's
 * size. canRemoveOrSet records whether remove or set is allowed: a move sets it, and add or remove
 * clears it.
 */
package unnamed;

import java.util.ListIterator;

public final class ReverseListIterator implements ListIterator {
    public boolean canRemoveOrSet;
    public final ListIterator delegate;
    public final ReversedList list;

    public ReverseListIterator(ReversedList reversedList, ListIterator listIterator) {
        this.delegate = listIterator;
        this.list = reversedList;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        ListIterator listIterator = this.delegate;
        // After the insert, the delegate steps back over the new element. The reversed iterator's
        // next call is then unaffected, and its previous call returns the new element.
        listIterator.add(obj);
        listIterator.previous();
        this.canRemoveOrSet = false;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasPrevious();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.delegate.hasNext();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        ListIterator listIterator = this.delegate;
        if (listIterator.hasPrevious()) {
            this.canRemoveOrSet = true;
            return listIterator.previous();
        }
        // At the delegate's start the reversed iterator is exhausted. fail is called, and null is
        // returned only if fail returns.
        Preconditions4.fail();
        return null;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        // Mirrors the index: with 5 backing elements and the delegate's nextIndex at 5, the
        // reversed next index is 0; at 0 it is 5.
        int nextIndex = this.delegate.nextIndex();
        int size = this.list.backing.size();
        Preconditions.checkElementIndex(nextIndex, size + 1);
        return size - nextIndex;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        ListIterator listIterator = this.delegate;
        if (listIterator.hasNext()) {
            this.canRemoveOrSet = true;
            return listIterator.next();
        }
        Preconditions4.fail();
        return null;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return nextIndex() - 1;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        Preconditions.checkState("no calls to next() since the last call to remove()", this.canRemoveOrSet);
        this.delegate.remove();
        this.canRemoveOrSet = false;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        // set leaves canRemoveOrSet as it is, so several sets after one move are accepted.
        if (this.canRemoveOrSet) {
            this.delegate.set(obj);
        } else {
            IconLogger.throwIllegalState();
        }
    }
}
