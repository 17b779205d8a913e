/*
 * Message with a count and an items sub-message. Its dispatchMethod maps numbered requests to an
 * initialization byte, schema info, a new instance, an EntryMessageBuilder, the default instance
 * or one shared parser. The default instance is built and registered when the class loads.
 */
package unnamed;

public final class LiteEntryMessage extends GeneratedMessageBase implements Initializable {

    private static final LiteEntryMessage DEFAULT_INSTANCE;
    private static volatile ParserBase PARSER;
    private int bitField0;
    private int count;
    private ProtoConfigMessage3 items;

    static {
        LiteEntryMessage newInstance = new LiteEntryMessage();
        DEFAULT_INSTANCE = newInstance;
        GeneratedMessageBase.registerDefaultInstance(LiteEntryMessage.class, newInstance);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, GeneratedMessageBase instance) {
        // Subtracting 1 puts codes 1 to 7 on cases 0 to 6. Code 2 has no case, so it and
        // out-of-range codes throw NullPointerException via throw null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = new Object[]{"", "", "", DefaultValues.VERIFIER};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new LiteEntryMessage();
            case 4:
                return new EntryMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ParserBase parser = PARSER;
                if (parser == null) {
                    // The lock is taken only while PARSER is null. Checking again inside it means
                    // at most one MessageParser2 is ever stored, even when first calls run at the
                    // same time.
                    synchronized (LiteEntryMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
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
