/*
 * Appendable object array that grows by about 1.5 times. When the dirty flag is set, the array is
 * copied before the next write.
 */
package unnamed;

import java.util.Arrays;

/**
 * Maintains a growable array of items.
 */
public final class ObjectArrayBuffer {
    public Object[] elements;
    public int size;
    public boolean dirty;
    public Object[] backup;
    public int version;

    public ObjectArrayBuffer() {
    }

    /**
     * Example: old capacity 10 and minimum 11 give 10 + 5 + 1 = 16. Old 4 and minimum 20 give 7,
     * which is too small, so the result becomes highestOneBit(19) × 2 = 32. A negative sum clamps
     * to Integer.MAX_VALUE.
     */
    public static int newCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            Preconditions3.illegalArgument("cannot store more than Integer.MAX_VALUE elements");
        } else if (minCapacity <= oldCapacity) {
            return oldCapacity;
        } else {
            oldCapacity += (oldCapacity >> 1) + 1;
            if (oldCapacity < minCapacity) {
                oldCapacity = Integer.highestOneBit(minCapacity - 1);
                oldCapacity += oldCapacity;
            }
            return oldCapacity < 0 ? Integer.MAX_VALUE : oldCapacity;
        }

        return 0;
    }

    public final void add(Object item) {
        // elements must already be non-null before the first add.
        int length = this.elements.length;
        int capacity = ObjectArrayBuffer.newCapacity(length, this.size + 1);
        if (capacity > length) {
            this.dirty = false;
            this.elements = Arrays.copyOf(this.elements, capacity);
        } else {
            // A dirty array is replaced by a same-size copy before the write; growth clears the
            // flag because that copy is already new.
            if (this.dirty) {
              this.elements = Arrays.copyOf(this.elements, capacity);
              this.dirty = false;
            }
        }

        this.elements[this.size++] = item;
    }
}
