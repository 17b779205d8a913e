/*
 * Serializable holder of a byte array; a null array throws NullPointerException at construction.
 */
package unnamed;

import java.io.Serializable;

public final class SerializedBytes extends ByteContainer implements Serializable
{
    public final byte bytes[];
    
    public SerializedBytes(byte bytes[])
    {
        super(0);
        bytes.getClass();
        this.bytes = bytes;
    }
}
