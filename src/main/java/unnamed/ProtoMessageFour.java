/*
 * A lite message type with two bit-field ints. Its dispatch answers numbered requests with the
 * byte 1, message info, a new instance, a MessageBuilderA, the default instance or a shared
 * parser. The static block creates DEFAULT_INSTANCE and registers it with LiteMessageBase when the
 * class loads, so every case that returns or wraps it sees a non-null value.
 */
package unnamed;

public final class ProtoMessageFour extends LiteMessageBase implements Initializable {
    private static volatile MessageParser PARSER;
    private static final ProtoMessageFour DEFAULT_INSTANCE;
    private int bitField0_;
    private int bitField1_;

    @Override
    public final Object dispatch(int i, LiteMessageBase other) {
        // Cases are keyed on i - 1, so dispatch(1) returns byte 1 and dispatch(7) returns the
        // parser. i = 2 and any value outside 1..7 reach throw null, which raises
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] rawItems = {"", "", EnumVerifiers.MESSAGE_FOUR_VERIFIER};
                ProtoMessageFour defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", rawItems);
            case 3:
                return new ProtoMessageFour();
            case 4:
                return new MessageBuilderA(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: PARSER is volatile and is read again under the class
                // lock. Concurrent first calls therefore create a single DefaultInstanceParser,
                // and every caller gets that same parser.
                MessageParser localParser = PARSER;
                if (localParser == null) {
                    synchronized (ProtoMessageFour.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = localParser;
                        }
                    }
                }
                return localParser;
        }
    }

    static {
        ProtoMessageFour instance = new ProtoMessageFour();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefaultInstance(ProtoMessageFour.class, instance);
    }
}
