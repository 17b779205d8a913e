/*
 * Per-message-type operations on message objects: creating, merging from another message or an
 * adapter, parsing a byte range, checking initialization, freezing, comparing, hashing and sizing.
 */
package unnamed;

public interface MessageSchema2 {
    void makeImmutable(Object message);

    void mergeFrom(Object message, Object other);

    boolean isInitialized(Object message);

    Object newInstance();

    void mergeFrom(Object message, MultiAdapter adapter);

    boolean equals(GeneratedMessage generatedMessage, GeneratedMessage generatedMessage2);

    int hashCode(GeneratedMessage generatedMessage);

    void parseFrom(Object message, byte[] bytes, int start, int end, DecodeContext decodeContext) throws InvalidMessageException;

    int getSerializedSize(AbstractMessage abstractMessage);
}
