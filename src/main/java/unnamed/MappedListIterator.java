/*
 * Walks a list through an underlying ListIterator and returns each element after passing it
 * through the source list's mapping function. The source is read as ListA when kind is 0 and as
 * ListB otherwise. Positions and removal pass straight to the underlying iterator, while add and
 * set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.ListIterator;

public final class MappedListIterator implements ListIterator, Iterator {
    public final AbstractList source;
    public final Iterator delegate;
    public final byte kind;

    public MappedListIterator(AbstractList src, ListIterator src2, byte param) {
        kind = param;
        source = src;
        // getClass() is called only so that a null iterator throws NullPointerException here,
        // before it is stored.
        src2.getClass();
        delegate = src2;
    }

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) delegate).hasPrevious();
    }

    public final Object mapElement(Object input) {
        switch (kind) {
          case 0:
            return ((MappingFunction) ((ListA) source).function).apply(input);
          default:
            return ((MappingFunction) ((ListB) source).function).apply(input);
        }
    }

    @Override
    public final Object next() {
        return mapElement(delegate.next());
    }

    @Override
    public final int nextIndex() {
        // Indices come unchanged from the underlying iterator because mapping replaces each
        // element one for one.
        return ((ListIterator) delegate).nextIndex();
    }

    @Override
    public final Object previous() {
        return mapElement(((ListIterator) delegate).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) delegate).previousIndex();
    }

    @Override
    public final void remove() {
        delegate.remove();
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
