/*
 * Answers integer-coded requests in handleMethod for a message with several int fields, an Object
 * field and a list field. It returns the byte 1, a RawMessageInfo2 description, a fresh instance,
 * a ProtoBuilder or the registered default instance.
 */
package unnamed;

public final class CompositeMessage extends GeneratedMessage {
    private static final CompositeMessage DEFAULT_INSTANCE = new CompositeMessage();
    private Object zbe;
    private int zbf;
    private int zbg;
    private int zbh;
    private int zbd = 0;
    private ProtoList2 zbi = EmptyFieldList.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(CompositeMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int i, GeneratedMessage generatedMessage) {
        // Unlike the Parser-caching messages, unlisted codes such as i of 2 or i above 6 return
        // null here rather than throwing.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", StripeMarkerPlaceholder.class, "", "", RuntimeX.class, ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new CompositeMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
