/*
 * Defines a message holding three nested-message references, each null until set. dispatch turns
 * method numbers into results: 1 gives byte 1, 3 message info, 4 a new instance, 5 a builder and 6
 * the default instance. Other numbers return null. The default instance is built and registered
 * when the class initializes.
 */
package unnamed;

public final class ProtoSettings3 extends GeneratedMessage {
    private static final ProtoSettings3 DEFAULT_INSTANCE;
    private ObjectValueMessage field1_objectValueMessage;
    private int bitField0_;
    private ProtoMessageE field2_protoMessageE;
    private ClassListMessage field3_classListMessage;

    @Override // unnamed.GeneratedMessage
    public final Object dispatch(int method, GeneratedMessage message) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoSettings3();
            case 4:
                return new ProtoSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoSettings3 defaultInstance = new ProtoSettings3();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoSettings3.class, defaultInstance);
    }
}
