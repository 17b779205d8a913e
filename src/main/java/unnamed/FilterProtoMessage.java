/*
 * Message type whose single default instance is built and registered with LiteMessageBase during
 * class initialization. dynamicMethod subtracts one from the operation code and then returns byte
 * 1 for 0, PackedMessageInfo built on the default instance for 2, a fresh empty message for 3, a
 * ProtoWrapper for 4 and the default instance for 5; every other code, including 1, returns null.
 */
package unnamed;

public final class FilterProtoMessage extends LiteMessageBase {

    private static final FilterProtoMessage DEFAULT_INSTANCE;

    static {
        FilterProtoMessage proto = new FilterProtoMessage();
        DEFAULT_INSTANCE = proto;
        LiteMessageBase.registerDefaultInstance(FilterProtoMessage.class, proto);
    }

    private int bitField;
    private Object payload;
    private int payloadCase = 0;
    private String text = "";


    // Answers the generated-message framework's requests by operation code.
    @Override
    public final Object dynamicMethod(int methodToInvoke, LiteMessageBase other) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[] { "", "", "", "", ClassRefMessage.class };
                FilterProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return new PackedMessageInfo(defaultInstance, "", objects);
            }
            case 3: {
                return new FilterProtoMessage();
            }
            case 4: {
                return new ProtoWrapper(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default:
                return null;
        }
    }
}
