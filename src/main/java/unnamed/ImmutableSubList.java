/*
 * Serves reads from a parent list without copying, by adding a fixed offset to each index. The
 * backing array is shared with the parent, and bounds are shifted the same way.
 */
package unnamed;

// View over a contiguous range of the parent list.
public final class ImmutableSubList
extends ImmutableListBase {
    public final transient int length;
    public final transient int offset;
    public final ImmutableListBase parent;

    public ImmutableSubList(ImmutableListBase list, int n, int n2) {
        this.parent = list;
        this.offset = n;
        this.length = n2;
    }

    @Override
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int internalArrayStart() {
        // Example: parent start 2 and offset 3 give start 5; with length 4 the end is 9, which is
        // exclusive.
        return this.parent.internalArrayStart() + this.offset;
    }

    @Override
    public final int internalArrayEnd() {
        return this.parent.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final Object get(int n) {
        // Indices are checked against this view's length, not the parent's, so reads cannot reach
        // parent elements outside the window.
        IndexChecks.checkElementIndex(n, this.length);
        return this.parent.get(n + this.offset);
    }

    @Override
    public final ImmutableListBase subList(int n, int n2) {
        IndexChecks.checkPositionIndexes(n, n2, this.length);
        int n3 = this.offset;
        // Bounds are moved into parent coordinates and the parent builds the slice. A slice of a
        // slice is therefore not wrapped around this view.
        return this.parent.subList(n + n3, n2 + n3);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
