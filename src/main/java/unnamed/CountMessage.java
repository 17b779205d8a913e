/*
 * Message with a bit field and one int count. Its shared default instance is built and registered
 * with GeneratedMessageBase when the class loads. dynamicMethod answers each operation code with a
 * status byte, schema info, a new instance, a ForwardingMessage, the default instance or a parser.
 */
package unnamed;

public final class CountMessage extends GeneratedMessageBase implements Initializable {

    private static final CountMessage DEFAULT_INSTANCE;

    private int bitField;
    private int count;

    static {
        DEFAULT_INSTANCE = new CountMessage();
        GeneratedMessageBase.registerDefaultInstance(CountMessage.class, DEFAULT_INSTANCE);
    }

    public CountMessage() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        // Codes are one-based: 1 maps to case 0 and 7 maps to case 6. Code 2 and any value outside
        // 1 to 7 reach default, where throw null raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", DefaultValues.verifier};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new CountMessage();
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                return new ForwardingMessage(DEFAULT_INSTANCE);
            case 6:
                // PARSER is volatile. It is read once without a lock and checked again under the
                // class lock, so concurrent first calls still create only one MessageParser2.
                final Parser parser2 = CountMessage.PARSER;
                if (parser2 == null) {
                    synchronized (CountMessage.class) {
                        Parser eParser = CountMessage.PARSER;
                        if (eParser == null) {
                            CountMessage.PARSER = (Parser) (eParser = new MessageParser2(CountMessage.DEFAULT_INSTANCE));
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
