/*
 * Turns a message into a byte array of exactly its serialized size: toByteArray treats itself as a
 * GeneratedMessageBase, sizes the array from getSerializedSize, writes through an
 * ArrayOutputWriter bounded to that array and rejects output that leaves bytes unwritten.
 */
package unnamed;

import java.io.IOException;

/**
 * A base implementation of {@link Initializable}.
 */
public abstract class AbstractSerializableMessage implements Initializable {
    protected int hashCache;

    public abstract int computeSchemaSize(MessageSchema schema);


    public final byte[] toByteArray() {
        try {
            // The cast throws ClassCastException for any subclass that is not also a
            // GeneratedMessageBase.
            GeneratedMessageBase self = (GeneratedMessageBase) this;
            int size = self.getSerializedSize();
            final byte[] result = new byte[size];
            final ArrayOutputWriter output = new ArrayOutputWriter(result, 0, size);
            self.writeTo(output);
            if (output.spaceLeft() != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
            return result;
        } catch (IOException e) {
            ExceptionHelper.report(
                    ErrorFactory.concat("Serializing ", getClass().getName(),
                            " to a byte array threw an IOException (should never happen)."),
                    e);
            // An IOException is reported through ExceptionHelper and the caller then gets null,
            // not an exception.
            return null;
        }
    }

}
