/*
 * Base for read-only random-access lists: every mutator throws UnsupportedOperationException, and
 * reads, searches, equality, hashing and iteration are built on the subclass's size and get. The
 * copyOf factories turn collections and iterables into array-backed SortedRangeList instances
 * through construct, which shares one EMPTY instance for size zero. The reverse and subList views
 * wrap this list rather than copying it, and return this or EMPTY in the trivial cases.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection2 implements List, RandomAccess {

  /**
   * An immutable source is reused as is unless its list is a partial view, in which case its
   * elements are copied into a new array; any other collection is copied and null-checked.
   */
  public static ImmutableList copyOf(Collection elements) {
    if (elements instanceof ImmutableCollection2) {
      ImmutableCollection2 collection = (ImmutableCollection2) elements;
      ImmutableList list = collection.asList();
      if (list.isPartialView()) {
        Object[] array = list.toArray(ImmutableCollection2.EMPTY_ARRAY);
        list = construct(array, array.length);
      }
      return list;
    }
    Object[] array = elements.toArray();
    int length = array.length;
    ObjectArrays.checkElementsNotNull(array, length);
    return construct(array, length);
  }

  /**
   * Non-collection iterables are read once: zero elements yield EMPTY, one yields a single-element
   * list, and two or more go through a builder sized for 4.
   */
  public static ImmutableList copyOf(Iterable elements) {
    if (elements instanceof Collection) {
      return copyOf((Collection) elements);
    }
    Iterator iterator = elements.iterator();
    if (!iterator.hasNext()) {
      return SortedRangeList.EMPTY;
    }
    Object first = iterator.next();
    if (!iterator.hasNext()) {
      return of(first);
    }
    ImmutableListBuilder builder = new ImmutableListBuilder(4);
    builder.add(first);
    while (iterator.hasNext()) {
      builder.add(iterator.next());
    }
    return builder.build();
  }

  public static SortedRangeList of(Object element) {
    Object[] array = {element};
    ObjectArrays.checkElementsNotNull(array, 1);
    return construct(array, 1);
  }

  public static SortedRangeList construct(Object[] contents, int size) {
    if (size == 0) {
      return SortedRangeList.EMPTY;
    }
    return new SortedRangeList(contents, size);
  }

  @Override
  public final void add(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(int index, Collection newElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int copyIntoArray(Object[] dst, int offset) {
    int size = size();
    int i = 0;
    while (i < size) {
      dst[offset + i] = get(i);
      i = i + 1;
    }
    return offset + size;
  }

  @Override
  public boolean contains(Object object) {
    return indexOf(object) >= 0;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof List)) {
      return false;
    }
    List<?> list = (List<?>) object;
    int size = size();
    if (size == list.size()) {
      // Random-access lists are compared index by index; other lists are walked with two
      // iterators, returning true only when both run out together with every pair equal.
      if (list instanceof RandomAccess) {
        int i = 0;
        while (i < size) {
          if (!Objects.equals(get(i), list.get(i))) {
            return false;
          }
          i = i + 1;
        }
        return true;
      } else {
        ImmutableListIterator iterator = listIterator(0);
        Iterator<?> otherIterator = list.iterator();
        do {
          if (!iterator.hasNext()) {
            return !otherIterator.hasNext();
          }
        } while (otherIterator.hasNext() && Objects.equals(iterator.next(), otherIterator.next()));
        return false;
      }
    }
    return false;
  }

  public static final ImmutableListIterator EMPTY_ITERATOR =
      new ImmutableListIterator(SortedRangeList.EMPTY, 0);

  @Override
  public final ImmutableList asList() {
    return this;
  }

  @Override
  public final UnmodifiableListIterator unmodifiableIterator() {
    return listIterator(0);
  }

  /**
   * Uses the List.hashCode formula so equal lists hash alike; for [a, b] the result is 31 * (31 +
   * a.hashCode()) + b.hashCode(). get(i) must not return null here.
   */
  @Override
  public final int hashCode() {
    int code = 1;
    int size = size();
    int i = 0;
    while (i < size) {
      code = 31 * code + get(i).hashCode();
      i = i + 1;
    }
    return code;
  }

  @Override
  public int indexOf(Object object) {
    // Null returns -1 at once, in line with the null checks the factories apply to elements.
    if (object == null) {
      return -1;
    }
    int i = 0;
    int size = size();
    while (i < size) {
      if (object.equals(get(i))) {
        return i;
      }
      i = i + 1;
    }
    return -1;
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  @Override
  public int lastIndexOf(Object object) {
    if (object == null) {
      return -1;
    }
    int i = size() - 1;
    while (i >= 0) {
      if (object.equals(get(i))) {
        return i;
      }
      i = i - 1;
    }
    return -1;
  }

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final ImmutableListIterator listIterator(int index) {
    // index may equal size(), which puts the cursor after the last element; every empty list
    // shares EMPTY_ITERATOR.
    Preconditions.checkPositionIndex(index, size());
    if (isEmpty()) {
      return EMPTY_ITERATOR;
    }
    return new ImmutableListIterator(this, index);
  }

  @Override
  public final Object remove(int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  public ImmutableList reverse() {
    // Lists of zero or one element read the same reversed, so this is returned.
    if (size() <= 1) {
      return this;
    }
    return new ReversedImmutableList(this);
  }

  @Override
  public ImmutableList subList(int fromIndex, int toIndex) {
    Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
    // For size 5, subList(1, 3) gives length 2 and a view starting at index 1; subList(0, 5)
    // returns this, and an empty range returns EMPTY.
    int length = toIndex - fromIndex;
    if (length == size()) {
      return this;
    }
    if (length == 0) {
      return SortedRangeList.EMPTY;
    }
    return new ImmutableSubList3(this, fromIndex, length);
  }
}
