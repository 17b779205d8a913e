/*
 * An immutable view of a contiguous run of another ImmutableList2 that shares its backing array,
 * shifting each index by offset and bounding it by length.
 */
package unnamed;

public final class SubList2<E>
extends ImmutableList2<E>
{
    public final ImmutableList2<? extends E> delegate;
    public final transient int offset;
    public final transient int length;
    
    @Override
    public final int size() {
        return length;
    }
    
    @Override
    public final E get(int index) {
        // Example: with offset 2, get(0) is checked against length and then reads delegate.get(2).
        Checks.checkIndex(index, length);
        return (E)delegate.get(index + offset);
    }
    
    @Override
    public final int fullEnd() {
        // The end position in the shared backing array is the delegate's start plus offset plus
        // length.
        return delegate.startIndex() + offset + length;
    }
    
    @Override
    public final int startIndex() {
        return delegate.startIndex() + offset;
    }
    
    @Override
    public final Object[] backingArray() {
        return delegate.backingArray();
    }
    
    @Override
    public final ImmutableList2<E> subList(int fromIndex, int toIndex) {
        // The range is checked against this view's length, then the delegate is sliced directly,
        // so views never nest: with offset 2, subList(1, 3) becomes delegate.subList(3, 5).
        Checks.checkRange(fromIndex, toIndex, length);
        int start = offset;
        return (ImmutableList2<E>)delegate.subList(fromIndex + start, toIndex + start);
    }
    
    public SubList2(ImmutableList2<? extends E> list, int offset, int length) {
        super(( byte ) 4);
        delegate = list;
        this.offset = offset;
        this.length = length;
    }
    
}
