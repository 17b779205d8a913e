/*
 * Defines a message with two int fields and answers numbered requests through dispatch. Method 1
 * yields byte 1, 3 a message-info object built from the default instance, 4 a new empty instance,
 * 5 a builder, 6 the default instance, and 7 a parser that is created once and then reused. The
 * static block creates and registers the default instance when the class is initialized.
 */
package unnamed;

public final class ProtoCounters extends GeneratedMessageBase implements Initializable {
    private static final ProtoCounters DEFAULT_INSTANCE;
    private int bitField0_;
    private int field2_test;
    private int field3_test;
    private static volatile Parser PARSER;

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int method, GeneratedMessageBase message) {
        // Cases are the method number minus one, so dispatch(7) lands on case 6 and returns the
        // parser.
        switch (method - 1) {
            case 0: return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.hitsDefault, "", EnumVerifiers.missesDefault});
            case 3: return new ProtoCounters();
            case 4: return new MessageBuilder(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: because PARSER is volatile, an unlocked read sees a
                // fully built parser, and the second check under the lock keeps two racing threads
                // from each creating one.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoCounters.class) {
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
        ProtoCounters defaultInstance = new ProtoCounters();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoCounters.class, defaultInstance);
    }
}
