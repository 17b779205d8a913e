/*
 * Encodes a key/value entry as two fields, with the key as field number 1 and the value as field
 * number 2. The field types are held in a DownloadFutureMap that serves as a pair.
 */
package unnamed;

import java.io.IOException;

public final class PairSerializer {
    public final DownloadFutureMap pair;

    public PairSerializer(FieldType keyType, FieldType valueType, Object defaultValue) {
        this.pair = new DownloadFutureMap(keyType, valueType, defaultValue, (byte) 8);
    }

    public static int sizeOf(DownloadFutureMap pair, Object key, Object value) {
        FieldType keyType = (FieldType) pair.first;
        FieldType valueType = (FieldType) pair.second;
        // Size is the sum of both encoded fields, so sizeOf and writeTo must see the same types
        // and values.
        return FieldCodec.computeSize(keyType, 1, key) + FieldCodec.computeSize(valueType, 2, value);
    }

    public static void writeTo(CodedOutput output, DownloadFutureMap pair, Object key, Object value) throws IOException {
        FieldCodec.write(output, (FieldType) pair.first, 1, key);
        FieldCodec.write(output, (FieldType) pair.second, 2, value);
    }

}
