/*
 * Answers integer-coded requests for a message holding one list of ListEntryMessage values. It
 * returns the byte 1, a RawMessageInfo2 description, a fresh instance, a ForwardingMessageWrapper
 * or the registered default instance.
 */
package unnamed;

public final class TypedMessage extends GeneratedMessage {
    private static final TypedMessage DEFAULT_INSTANCE = new TypedMessage();
    /**
     * The list starts at the shared EmptyFieldList.EMPTY rather than null.
     */
    private ProtoList2 zbd = EmptyFieldList.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(TypedMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int i, GeneratedMessage generatedMessage) {
        // i of 2 and any i outside 1 to 6 fall to default and return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", ListEntryMessage.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TypedMessage();
            case 4:
                return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
