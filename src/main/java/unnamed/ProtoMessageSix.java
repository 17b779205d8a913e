/*
 * Message class with two int fields that default to 1 and 5, plus a presence bitfield.
 * dynamicMethod returns the byte 1, SchemaInfo with ProtoFieldType.VERIFIER as its third entry, a
 * new instance, a GenericBuilder or the shared default instance. Index 2 and any unlisted index
 * return null.
 */
package unnamed;

public final class ProtoMessageSix extends

                                GeneratedMessage {
    private static final ProtoMessageSix DEFAULT_INSTANCE = new ProtoMessageSix();

    private int bitField;

    private int intA = 1;

    private int intB = 5;

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageSix.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage argument) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ProtoFieldType.VERIFIER, ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessageSix();
            case 4:
                return new GenericBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
