/*
 * Defines a message with a nested message, two enum-valued ints and a long, served through
 * dispatch. Method 1 yields byte 1, 3 message info, 4 a new instance, 5 a builder and 6 the
 * default instance created in the static block. Method 7 yields a parser built on first request.
 */
package unnamed;

public final class ProtoTimedRecord extends GeneratedMessageBase implements Initializable {
    private static final ProtoTimedRecord DEFAULT_INSTANCE;
    private StringOptionsMessage field2_stringOptionsMessage;
    private int field3_enumValueB;
    private long field4_int64;
    private int field5_enumValueA;
    private int bitField0_;
    private static volatile Parser PARSER;

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int method, GeneratedMessageBase message) {
        switch (method - 1) {
            case 0: return (byte) 1;
            // The message info holds the default instance and an object array whose last entry is
            // an enum verifier.
            case 2: return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", EnumVerifiers.defaultValue});
            case 3: return new ProtoTimedRecord();
            case 4: return new MessageBuilder(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            case 6:
                // The first read skips the lock once PARSER is set, and the second read under the
                // class lock ensures only one parser is ever stored. PARSER being volatile keeps a
                // half-constructed parser from being seen.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoTimedRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default: throw null;
        }
    }

    static {
        ProtoTimedRecord defaultInstance = new ProtoTimedRecord();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoTimedRecord.class, defaultInstance);
    }
}
