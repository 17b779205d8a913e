/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, and both
 * toArray forms size the result from size() and fill it through fillArray or a backing-array copy.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableCollection3<E> extends AbstractCollection<E> implements Serializable {
	public static final Object[] EMPTY_ARRAY = new Object[0];
	/**
	 * Null means there is no backing array; a subclass that returns one must also override
	 * getStartIndex and getEndIndex, because toArray then calls them.
	 */
	public Object[] getBackingArray() {
		return null;
	}
	public int getStartIndex() {
		throw new UnsupportedOperationException();
	}
	public int getEndIndex() {
		throw new UnsupportedOperationException();
	}
	public abstract int fillArray(Object[] array);
	@Override
	public final Object[] toArray() {
		// Passing the shared empty array yields a new Object array of length size(), or
		// EMPTY_ARRAY itself when the collection is empty.
		return toArray(EMPTY_ARRAY);
	}
	@Override
	public final Object[] toArray(Object[] array) {
		if (array == null) {
			throw new NullPointerException();
		}
		Object[] receiver = array;
		int arrayLen = size();
		int len = receiver.length;
		// The given array is too small; for example, size 5 into a String[2] returns a fresh
		// String[5].
		if (len < arrayLen) {
			Object[] backingArray = getBackingArray();
			if (backingArray != null) {
				return Arrays.copyOfRange(backingArray, getStartIndex(), getEndIndex(), receiver.getClass());
			}
			receiver = (Object[]) Array.newInstance(receiver.getClass().getComponentType(), arrayLen);
		} else {
			if (len > arrayLen) {
				// Per the Collection.toArray contract, the slot after the last element is set to
				// null; for example, size 2 in an array of length 4 clears index 2.
				receiver[arrayLen] = null;
			}
		}
		fillArray(receiver);
		return receiver;
	}

	@Override
	public final boolean add(E element) {
		throw new UnsupportedOperationException();
	}
	@Override
	public final boolean addAll(Collection<? extends E> collection) {
		throw new UnsupportedOperationException();
	}
	@Override
	public final void clear() {
		throw new UnsupportedOperationException();
	}
	@Override
	public final boolean remove(Object object) {
		throw new UnsupportedOperationException();
	}
	@Override
	public final boolean removeAll(Collection<?> collection) {
		throw new UnsupportedOperationException();
	}
	@Override
	public final boolean retainAll(Collection<?> collection) {
		throw new UnsupportedOperationException();
	}
}
