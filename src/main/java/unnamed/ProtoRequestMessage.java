/*
 * Request message with a bit field, a ConfigBlock header and a DetailsBlock body. Its default
 * instance is registered with GeneratedMessageBase when the class loads. dynamicMethod serves
 * status, schema info, new instances, a ForwardingMessage, the default instance and a
 * MessageParser2 created once on demand.
 */
package unnamed;

public final class ProtoRequestMessage extends GeneratedMessageBase implements Initializable {

    private static final ProtoRequestMessage DEFAULT_INSTANCE;

    private int bitField;
    private ConfigBlock header;
    private DetailsBlock body;

    static {
        DEFAULT_INSTANCE = new ProtoRequestMessage();
        GeneratedMessageBase.registerDefaultInstance(ProtoRequestMessage.class, DEFAULT_INSTANCE);
    }

    public ProtoRequestMessage() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        // The code is shifted down by one, so 1 becomes case 0. Code 2, and anything not listed,
        // throws NullPointerException from throw null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoRequestMessage();
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                return new ForwardingMessage(DEFAULT_INSTANCE);
            case 6:
                // PARSER is volatile and checked both before and inside the class lock. Two
                // threads asking at the same time therefore cannot each install a parser.
                final Parser parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (ProtoRequestMessage.class) {
                        Parser eParser = PARSER;
                        if (eParser == null) {
                            PARSER = (Parser) (eParser = new MessageParser2(DEFAULT_INSTANCE));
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
