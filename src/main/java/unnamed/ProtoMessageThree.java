/*
 * A lite message type holding a bit field, a ProtoMessageSeven2 state and a PagedMessage config.
 * Its dispatch answers numbered requests with the byte 1, message info, a new instance, a
 * ProtoHelperC, the default instance or a lazily built parser. The static block registers
 * DEFAULT_INSTANCE with LiteMessageBase when the class loads, before any case can return or wrap
 * it.
 */
package unnamed;

public final class ProtoMessageThree extends LiteMessageBase implements Initializable {
    private static volatile MessageParser PARSER;
    private static final ProtoMessageThree DEFAULT_INSTANCE;
    private int bitField0_;
    private ProtoMessageSeven2 state_;
    private PagedMessage config_;

    @Override
    public final Object dispatch(int i, LiteMessageBase other) {
        // Switches on i - 1. dispatch(4) returns a new ProtoMessageThree and dispatch(6) returns
        // the default. i = 2, and any i outside 1..7, reach throw null and raise
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] rawItems = {"", "", ""};
                ProtoMessageThree defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", rawItems);
            case 3:
                return new ProtoMessageThree();
            case 4:
                return new ProtoHelperC(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is volatile and is checked again inside the class lock. Only the first
                // caller to get the lock builds the DefaultInstanceParser, and later calls return
                // it without locking.
                MessageParser localParser = PARSER;
                if (localParser == null) {
                    synchronized (ProtoMessageThree.class) {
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
        ProtoMessageThree instance = new ProtoMessageThree();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefaultInstance(ProtoMessageThree.class, instance);
    }
}
