/*
 * Contract for handling one message type through plain Object and base-class parameters. It covers
 * creating, parsing from a byte range or coded input, merging, writing, sizing, comparing,
 * hashing, checking initialization and making messages immutable.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema {
    Object newInstance();

    void makeImmutable(Object obj);

    void mergeFrom(Object a, Object b);

    int getSerializedSize(AbstractSerializableMessage source);

    boolean equalsMessage(GeneratedMessageBase a, GeneratedMessageBase b);

    void writeTo(Object source, MultiAdapter target) throws IOException;

    boolean isInitialized(Object source);

    void parseFrom(Object result, byte[] input, int offset, int end, ParseContext session);

    int hashCodeOf(GeneratedMessageBase source);

    void mergeFromStream(Object result, CodedInput input, ExtensionRegistry context);
}
