/*
 * Message class whose dispatchMethod answers numbered requests with an initialization byte, schema
 * info, a new instance, a ForwardingMessage, the shared default instance or a lazily built shared
 * parser. The static block creates and registers the default instance at class load, before any
 * dispatch can return it.
 */
package unnamed;

public final class LiteCountedMessage extends GeneratedMessageBase implements Initializable {

    private static final LiteCountedMessage DEFAULT_INSTANCE;
    private static volatile ParserBase PARSER;
    private int bitField0;
    private int version;
    private SyncState entries;

    static {
        LiteCountedMessage newInstance = new LiteCountedMessage();
        DEFAULT_INSTANCE = newInstance;
        GeneratedMessageBase.registerDefaultInstance(LiteCountedMessage.class, newInstance);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, GeneratedMessageBase instance) {
        // Codes are one-based, so 1 maps to case 0 and 7 to case 6. Code 2 and anything outside 1
        // to 7 reach default, where throw null raises NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = new Object[]{"", "", "", DefaultValues.VERIFIER};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new LiteCountedMessage();
            case 4:
                return new ForwardingMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ParserBase parser = PARSER;
                if (parser == null) {
                    // The volatile read skips the lock once PARSER is set. The re-read inside the
                    // lock stops two threads from each building a parser.
                    synchronized (LiteCountedMessage.class) {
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
