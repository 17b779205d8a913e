/*
 * A lite message type with three int fields. Its dispatch answers numbered requests with the byte
 * 1, message info that includes EnumVerifiers.MESSAGE_TWO_VERIFIER, a new instance, a
 * MessageInfoFactory, the default instance or a shared parser. The static block creates
 * DEFAULT_INSTANCE and registers it with LiteMessageBase when the class loads, so the cases that
 * use it never see null.
 */
package unnamed;

public final class ProtoMessageTwo extends LiteMessageBase implements Initializable {
    private static volatile MessageParser PARSER;
    private static final ProtoMessageTwo DEFAULT_INSTANCE;
    private int errorCode_;
    private int statusCode_;
    private int retryCount_;

    @Override
    public final Object dispatch(int i, LiteMessageBase other) {
        // Cases are keyed on i - 1: dispatch(1) returns byte 1 and dispatch(7) returns the parser.
        // i = 2 and unknown values run throw null, which surfaces as NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] rawItems = {"", "", EnumVerifiers.MESSAGE_TWO_VERIFIER, ""};
                ProtoMessageTwo defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", rawItems);
            case 3:
                return new ProtoMessageTwo();
            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER. The second read under the class
                // lock makes sure racing first calls build only one DefaultInstanceParser.
                MessageParser localParser = PARSER;
                if (localParser == null) {
                    synchronized (ProtoMessageTwo.class) {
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
        ProtoMessageTwo instance = new ProtoMessageTwo();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefaultInstance(ProtoMessageTwo.class, instance);
    }
}
