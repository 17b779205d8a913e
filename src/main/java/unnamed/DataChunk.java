/*
 * Immutable holder that pairs a byte array with its size and a flag saying whether the bytes are
 * compressed.
 */
package unnamed;

public final class DataChunk {
    public final byte[] data;
    public final boolean compressed;
    public final int size;

    public DataChunk(int size, byte[] data, boolean compressed) {
        this.size = size;
        this.data = data;
        this.compressed = compressed;
    }
}
