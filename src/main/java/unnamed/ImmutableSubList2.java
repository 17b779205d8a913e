/*
 * Presents a window of length elements starting at offset inside a parent immutable list, sharing
 * the parent's backing array instead of copying it. Reads and nested sublists are bounds-checked
 * against this window, then shifted by offset and passed to the parent.
 */
package unnamed;

public final class ImmutableSubList2 extends CompactImmutableList {
	public final CompactImmutableList parent;
	public final transient int offset;
	public final transient int length;

	public ImmutableSubList2(CompactImmutableList parent, int offset, int length) {
		super((byte) 1);
		this.parent = parent;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public final Object get(int index) {
		// Checks against this window's length, not the parent's; with offset 5, index 2 reads
		// parent index 7.
		IndexChecks.checkElementIndex(index, this.length);
		CompactImmutableList list = this.parent;
		int shifted = index + this.offset;
		return list.get(shifted);
	}

	@Override
	public final int internalArrayStart() {
		return this.parent.internalArrayStart() + this.offset;
	}

	@Override
	public final int internalArrayEnd() {
		// End is start plus length, e.g. parent start 0, offset 5 and length 3 give the range 5 to
		// 8.
		return this.parent.internalArrayStart() + this.offset + this.length;
	}

	@Override
	public final Object[] internalArray() {
		return this.parent.internalArray();
	}

	@Override
	public final CompactImmutableList subList(int fromIndex, int toIndex) {
		IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
		CompactImmutableList list = this.parent;
		int start = this.offset;
		// After checking bounds here, both ends move into the parent's indexes, so the parent
		// builds the result.
		return list.subList(fromIndex + start, toIndex + start);
	}

	@Override
	public final int size() {
		return this.length;
	}
}
