/*
 * Message that holds a bit field, a route sub-message and a payload message. The default instance
 * is created and registered at class load. dynamicMethod returns, per operation code, a status
 * byte, schema info, a new instance, a ProtoHelperC built on the default, the default itself, or a
 * MessageParser2 made on first request.
 */
package unnamed;

public final class EnvelopeMessage extends GeneratedMessageBase implements Initializable {

    private static final EnvelopeMessage DEFAULT_INSTANCE;

    private int bitField;
    private ProtoSubMessageEr route;
    private ProtoMessageSeven2 payload;

    static {
        DEFAULT_INSTANCE = new EnvelopeMessage();
        GeneratedMessageBase.registerDefaultInstance(EnvelopeMessage.class, DEFAULT_INSTANCE);
    }

    public EnvelopeMessage() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        // After one is subtracted, codes 1, 3, 4, 5, 6 and 7 reach a case. Code 2 and any
        // out-of-range code throw NullPointerException through throw null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                final Object[] objects = new Object[]{"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new EnvelopeMessage();
            case 5:
                return EnvelopeMessage.DEFAULT_INSTANCE;
            case 4:
                return new ProtoHelperC(EnvelopeMessage.DEFAULT_INSTANCE);
            case 6:
                // The volatile parser field is checked again inside the class lock. Only the
                // caller that still finds it null constructs it, and later callers return it
                // without locking.
                final Parser parser2 = EnvelopeMessage.PARSER;
                if (parser2 == null) {
                    synchronized (EnvelopeMessage.class) {
                        Parser eParser = EnvelopeMessage.PARSER;
                        if (eParser == null) {
                            EnvelopeMessage.PARSER = (Parser) (eParser = new MessageParser2(EnvelopeMessage.DEFAULT_INSTANCE));
                        }
                        return eParser;
                    }
                }
                return parser2;
            default:
                throw null;
        }
    }


    private static volatile Parser PARSER;

}
