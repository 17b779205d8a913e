/*
 * Immutable list over the first length slots of a backing array, with one shared empty instance.
 * The array is exposed to BaseImmutableList through internalArray, with start 0 and end length.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends BaseImmutableList {
    public static final RegularImmutableList EMPTY;
    public final transient Object[] elements;
    public final transient int length;

    static {
        RegularImmutableList rl = new RegularImmutableList(new Object[0], 0);
        EMPTY = rl;
    }

    public RegularImmutableList(Object[] array, int i) {
        super((byte) 2);
        this.elements = array;
        this.length = i;
    }

    @Override
    public final Object get(int i) {
        // Bounds are checked against length, not the array size, so slots past length are never
        // returned. A null slot makes requireNonNull throw.
        IndexChecks.checkIndex(i, this.length);
        Object[] array = this.elements;
        Object element = array[i];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int copyIntoArray(Object[] array) {
        Object[] elements = this.elements;
        int length = this.length;
        // Copies into the target starting at index 0, so the target needs at least length slots;
        // returns how many elements were written.
        System.arraycopy(elements, 0, array, 0, length);
        return length;
    }
}
