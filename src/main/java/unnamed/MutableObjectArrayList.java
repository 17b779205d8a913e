/*
 * A list backed by an array that grows on demand, with the size kept apart from the capacity. Each
 * mutating method checks that the list is mutable before changing anything and bumps modCount
 * afterwards. Index checks compare against size, not the array length. EMPTY_LIST shares a
 * zero-length array and is built immutable.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class MutableObjectArrayList
    extends AbstractProtoList
    implements RandomAccess {
  public static final Object[] EMPTY_ARRAY = new Object[0];
  public static final MutableObjectArrayList EMPTY_LIST = new MutableObjectArrayList(EMPTY_ARRAY, 0, false);

  /**
   * Only the first size slots hold list elements.
   */
  public Object[] array;
  public int size;

  public MutableObjectArrayList(Object[] elements, int size, boolean isMutable) {
    super(isMutable);
    this.array = elements;
    this.size = size;
  }

  @Override
  public final ProtoList mutableCopyWithCapacity(int minCapacity) {
    // A capacity below the current size is rejected. A capacity of zero, possible only when the
    // list is empty, reuses the shared empty array. The copy is always mutable.
    if (minCapacity >= this.size) {
      Object[] newElements = minCapacity == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.array, minCapacity);
      return new MutableObjectArrayList(newElements, this.size, true);
    } else {
      IconLogger.fail();
      return null;
    }
  }


  @Override
  public final void add(int index, Object element) {
    this.ensureIsMutable();

    // An index equal to size is allowed and appends at the end.
    if (index < 0 || index > this.size) {
      FailableFunctions.throwIndexOutOfBounds(StringUtils2.indexMessage("Index:", index, this.size, ", Size:"));
      return;
    }

    int length = this.array.length;
    Object[] newElements;
    // With spare room, elements shift right in place. For example, with size 3 in an array of
    // length 10, inserting at 1 moves slots 1 and 2 to slots 2 and 3.
    if (this.size < length) {
      System.arraycopy(this.array, index, this.array, index + 1, this.size - index);
    } else {
      // When the array is full, growCapacity picks the new length, and the two halves are copied
      // around the gap at index.
      newElements = new Object[StringUtils2.growCapacity(length, 3, 2, 1, 10)];
      System.arraycopy(this.array, 0, newElements, 0, index);
      System.arraycopy(this.array, index, newElements, index + 1, this.size - index);
      this.array = newElements;
    }

    this.array[index] = element;
    ++this.size;
    ++this.modCount;
  }

  @Override
  public final boolean add(Object element) {
    this.ensureIsMutable();
    int currentSize = this.size;
    int length = this.array.length;
    Object[] arrayToUse = this.array;

    // The array grows only when it is full; otherwise the element goes into the next free slot.
    if (currentSize == length) {
      int newCapacity = StringUtils2.growCapacity(length, 3, 2, 1, 10);
      arrayToUse = Arrays.copyOf(this.array, newCapacity);
      this.array = arrayToUse;
    }

    arrayToUse[this.size++] = element;
    ++this.modCount;
    return true;
  }

  @Override
  public final Object remove(int index) {
    this.ensureIsMutable();
    this.ensureIndexInRange(index);
    Object removed = this.array[index];

    // Removing the last element needs no shift; any other removal moves the later elements one
    // slot left.
    if (index < this.size - 1) {
      System.arraycopy(this.array, index + 1, this.array, index, this.size - index - 1);
    }

    --this.size;
    ++this.modCount;
    return removed;
  }

  @Override
  public final Object set(int index, Object element) {
    this.ensureIsMutable();
    this.ensureIndexInRange(index);
    Object previous = this.array[index];
    this.array[index] = element;
    ++this.modCount;
    return previous;
  }

  @Override
  public final Object get(int index) {
    this.ensureIndexInRange(index);
    return this.array[index];
  }

  @Override
  public final int size() {
    return this.size;
  }

  @Override
  public final int hashCode() {
    int size = this.size;
    int hash = 1;

    for (int index = 0; index < size; ++index) {
      // Same formula as List.hashCode. For [a, b], the hash is (31 + a.hashCode()) * 31 +
      // b.hashCode().
      hash = hash * 31 + this.array[index].hashCode();
    }

    return hash;
  }

  public final void ensureIndexInRange(int index) {
    if (index < 0 || index >= this.size) {
      FailableFunctions.throwIndexOutOfBounds(StringUtils2.indexMessage("Index:", index, this.size, ", Size:"));
    }
  }

  @Override
  public final boolean equals(Object other) {
    // Lists without random access fall back to the superclass. Random-access lists are compared by
    // size, then element by element. Another MutableObjectArrayList is read through its array
    // directly, which skips the range checks in get.
    if (other == this) {
      return true;
    } else if (!(other instanceof List)) {
      return false;
    } else if (!(other instanceof RandomAccess)) {
      return super.equals(other);
    } else {
      List otherAsList = (List) other;
      int size = this.size;
      if (size == otherAsList.size()) {
        if (other instanceof MutableObjectArrayList) {
          MutableObjectArrayList otherArrayList = (MutableObjectArrayList) other;

          for (int i = 0; i < size; ++i) {
            if (!this.array[i].equals(otherArrayList.array[i])) {
              return false;
            }
          }

          return true;
        }

        for (int i = 0; i < size; ++i) {
          if (!this.array[i].equals(otherAsList.get(i))) {
            return false;
          }
        }

        return true;
      }

      return false;
    }
  }
}
