/*
 * Holds a message with a bit-field, a repeated item list, a repeated metadata list and a version
 * number, and answers the base class's operation codes through dispatch. A static block creates
 * the single default instance and registers it with the base class before any dispatch can run.
 * Dispatch then hands out that instance, fresh empty instances, a builder or a parser that is
 * built lazily.
 */
package unnamed;

public final class AttributedRecordMessage extends GeneratedMessageBase implements Initializable {
    private static final AttributedRecordMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    /**
     * Both lists start as shared empty singletons rather than null.
     */
    private ItemList item_ = EmptyItemList.EMPTY;
    private ProtoListInterface metadata_ = EmptyProtoList.EMPTY;
    private int version_;

    static {
        AttributedRecordMessage attributedRecordMessage = new AttributedRecordMessage();
        DEFAULT_INSTANCE = attributedRecordMessage;
        GeneratedMessageBase.registerDefaultInstance(AttributedRecordMessage.class, attributedRecordMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int i, GeneratedMessageBase generatedMessageBase) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 the message-info table, 4 a new
        // instance, 5 a builder, 6 the default and 7 the parser, while 2 and any other code throw
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                ElementVerifier verifier = ElementVerifier.DEFAULT;
                // The same verifier instance is passed for both checked fields.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", verifier, "", verifier});
            case 3:
                return new AttributedRecordMessage();
            case 4:
                return new RecordListBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                // The volatile read skips the lock once the parser exists, and the second read
                // under the class lock stops two threads from each building one.
                if (parser == null) {
                    synchronized (AttributedRecordMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
