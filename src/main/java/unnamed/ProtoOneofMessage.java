/*
 * Message class with a one-of slot, stored as a case number plus an untyped value, and two
 * sub-message fields tracked separately. Each subtype setter stores its payload in the slot and
 * sets the matching case, so a later setter replaces an earlier subtype. setNestedValue instead
 * records presence in bit 0 of the bitfield. dynamicMethod supplies LiteMessageInfo, new
 * instances, a OneofBuilder and the default instance, and throws NullPointerException for unknown
 * indexes.
 */
package unnamed;

public final class ProtoOneofMessage extends

                                     ProtoBaseClass {
    private static final ProtoOneofMessage DEFAULT_INSTANCE = new ProtoOneofMessage();

    /**
     * Starts at 0, a value no setter stores. The setters use case numbers 2, 3, 4, 5, 7 and 8.
     */
    private int oneofCase = 0;

    private Object oneofValue;

    private int bitField;

    private ExtraValueMessage extraValue;

    private NestedValueMessage nestedValue;

    static {
        ProtoBaseClass.registerDefaultInstance(ProtoOneofMessage.class, DEFAULT_INSTANCE);
    }

    public static void setSubtypeR(ProtoOneofMessage message, IntPairMessage payload) {
        message.oneofValue = payload;
        message.oneofCase = 4;
    }

    public static void setSubtypeV(ProtoOneofMessage message, ProtoMessageFive3 payload) {
        // getClass() throws NullPointerException on a null payload before the message is changed.
        // setNestedValue does the same below.
        payload.getClass();
        message.oneofValue = payload;
        message.oneofCase = 7;
    }

    public static void setNestedValue(ProtoOneofMessage message, NestedValueMessage value) {
        value.getClass();
        message.nestedValue = value;
        message.bitField |= 1;
    }

    public static void setSubtypeU(ProtoOneofMessage message, CaseThreePayload payload) {
        message.oneofValue = payload;
        message.oneofCase = 3;
    }

    public static void setSubtypeQ(ProtoOneofMessage message, CaseEightPayload payload) {
        message.oneofValue = payload;
        message.oneofCase = 8;
    }

    public static void setSubtypeT(ProtoOneofMessage message, CaseTwoPayload payload) {
        message.oneofValue = payload;
        message.oneofCase = 2;
    }

    public static void setSubtypeW(ProtoOneofMessage message, CaseFivePayload payload) {
        message.oneofValue = payload;
        message.oneofCase = 5;
    }

    public static OneofBuilder newBuilderDefault() {
        // Casts the default instance's createBuilder result to OneofBuilder, the type that
        // dynamicMethod index 5 constructs.
        return (OneofBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Payload classes appear in the order of their case numbers 2, 3, 4, 5, 7 and 8,
                // matching the setters above.
                Object[] objects = {"", "", "", "", CaseTwoPayload.class, CaseThreePayload.class, IntPairMessage.class, CaseFivePayload.class, "", ProtoMessageFive3.class,
                        CaseEightPayload.class};
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoOneofMessage();
            case 4:
                return new OneofBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
