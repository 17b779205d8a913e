/*
 * Message type with two float fields and a bit field, whose default instance is built and
 * registered with GeneratedMessageBase during class initialization. dynamicMethod subtracts one
 * from the operation code and then returns byte 1 for 0, EncodedMessageInfo for 2, a new empty
 * message for 3, a MessageInfoFactory for 4, the default instance for 5 and a single shared parser
 * for 6.
 */
package unnamed;

public final class FloatPairProtoMessage extends GeneratedMessageBase implements Initializable {
    private static final FloatPairProtoMessage DEFAULT_INSTANCE;
    /**
     * volatile so that, under the double-checked creation in dynamicMethod, other threads that
     * read a non-null PARSER see a fully built parser.
     */
    private static volatile MessageParser PARSER;

    static {
        FloatPairProtoMessage message = new FloatPairProtoMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessageBase.registerDefaultInstance(FloatPairProtoMessage.class, message);
    }

    private float floatTwo;
    private float floatOne;
    private int bitField;


    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase other) {
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = {"", "", ""};
                FloatPairProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return new EncodedMessageInfo(defaultInstance, "", objects);
            }
            case 3: {
                return new FloatPairProtoMessage();
            }
            case 4: {
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Lazily creates the shared parser with double-checked locking.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (FloatPairProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                // Any other code, including operation code 2 which lands on the missing case 1,
                // reaches throw null, which raises a NullPointerException.
                throw null;
            }
        }
    }
}
