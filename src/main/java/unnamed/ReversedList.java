/*
 * Presents a list in reverse order as a live view, so writes through it change the backing list.
 * Element access maps index i to backing index size - 1 - i, and insertion positions map to size -
 * i. Iteration and sublists are built from the backing list's own iterator and sublists.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReversedList extends AbstractList {
    public final List backing;

    public ReversedList(List list) {
        // null check
        list.getClass();
        backing = list;
    }

    public final void add(int i, Object object) {
        List list = backing;
        int size = list.size();
        // With size 3, add(0, x) inserts at backing index 3, appending x, which makes x the view's
        // first element.
        IndexChecks.checkPositionIndex(i, size);
        list.add(size - i, object);
    }

    public final void clear() {
        List list = backing;
        list.clear();
    }

    public final Object get(int i) {
        List listWriter = this.backing;
        int listWriterSize = listWriter.size();
        IndexChecks.checkElementIndex(i, listWriterSize);
        return listWriter.get(listWriterSize - 1 - i);
    }

    public final Iterator iterator() {
        return this.listIterator();
    }

    public final ListIterator listIterator(int index) {
        List listWriter = this.backing;
        int listWriterSize = listWriter.size();
        IndexChecks.checkPositionIndex(index, listWriterSize);
        // The backing cursor starts at size - index, so the element just before it, size - 1 -
        // index, is the view's element at index.
        return new ReverseListIterator(this, listWriter.listIterator(listWriterSize - index));
    }

    public final Object remove(int i) {
        List listWriter = this.backing;
        int size = listWriter.size();
        IndexChecks.checkElementIndex(i, size);
        return listWriter.remove(size - 1 - i);
    }

    public final void removeRange(int i, int i2) {
        this.subList(i, i2).clear();
    }

    public final Object set(int i, Object object) {
        List listWriter = this.backing;
        int listWriterSize = listWriter.size();
        IndexChecks.checkElementIndex(i, listWriterSize);
        return listWriter.set(listWriterSize - 1 - i, object);
    }

    public final int size() {
        return this.backing.size();
    }

    public final List subList(int i, int i2) {
        List listWriter = this.backing;
        IndexChecks.checkPositionIndexes(i, i2, listWriter.size());
        int endSize = listWriter.size();
        IndexChecks.checkPositionIndex(i2, endSize);
        int startSize = listWriter.size();
        IndexChecks.checkPositionIndex(i, startSize);
        // View range [i, i2) maps to backing range [size - i2, size - i). With size 5, subList(1,
        // 3) takes backing indexes 2 and 3, reversed.
        return ListViews.reverse(listWriter.subList(endSize - i2, startSize - i));
    }
}
