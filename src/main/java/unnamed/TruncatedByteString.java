/*
 * Byte string over an array that exposes only a prefix of it, whose length is range-checked
 * against the array when constructed. byteAt checks bounds against that length, while
 * internalByteAt reads the array directly.
 */
package unnamed;

public final class TruncatedByteString extends ByteStringBase {
    public final int length;

    public TruncatedByteString(byte[] data, int i) {
        super(data);
        Checks.checkRange(0, i, data.length);
        this.length = i;
    }

    @Override
    public final byte byteAt(int i) {
        int len = this.length;
        // A single sign test covers both bounds: len - (i + 1) is negative when i >= len and i is
        // negative when i < 0, so the OR is non-negative only for 0 <= i < len; e.g. with len 5, i
        // = 5 gives -1 | 5 < 0 and reports Index > length.
        if (((len - (i + 1)) | i) >= 0) {
            return bytes[i];
        } else if (i < 0) {
            throw new ArrayIndexOutOfBoundsException(StringUtils2.withNumber(i, "Index < 0: "));
        } else {
            throw new ArrayIndexOutOfBoundsException(StringUtils2.rangeMessage("Index > length: ", i, len, ", "));
        }
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final byte internalByteAt(int i) {
        return bytes[i];
    }
}
