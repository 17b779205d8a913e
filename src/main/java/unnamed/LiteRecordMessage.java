/*
 * Message holding a count, flags, a duration, a timestamp and a config sub-message. dispatchMethod
 * maps numbered requests to an initialization byte, schema info, a new instance, a MessageBuilder,
 * the default instance or a shared parser. The default instance is registered during static
 * initialization.
 */
package unnamed;

public final class LiteRecordMessage extends GeneratedMessageBase implements Initializable {
    private static final LiteRecordMessage DEFAULT_INSTANCE;
    private static volatile ParserBase PARSER;
    private int bitField0;
    private int count;
    private int flags;
    private long durationMillis;
    private long timestampMillis;
    private StringOptionsMessage config;

    static {
        LiteRecordMessage newInstance = new LiteRecordMessage();
        DEFAULT_INSTANCE = newInstance;
        GeneratedMessageBase.registerDefaultInstance(LiteRecordMessage.class, newInstance);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, GeneratedMessageBase arg) {
        // Code n selects case n-1. Code 2 and anything outside 1 to 7 end in throw null, which
        // raises NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objs = {"", "", "", "", "", "", DefaultValues.VERIFIER};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new LiteRecordMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ParserBase parser1 = PARSER;
                if (parser1 == null) {
                    // Returning from inside the lock hands back the parser just stored or found.
                    // Every caller therefore shares the one parser, while later calls skip the
                    // lock.
                    synchronized (LiteRecordMessage.class) {
                        ParserBase parser2 = PARSER;
                        if (parser2 == null) {
                            parser2 = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser2;
                        }
                        return parser2;
                    }
                }
                return parser1;
            default:
                throw null;
        }
    }
}
