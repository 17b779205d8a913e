/*
 * Message class with two ints and a presence bitfield, with its default instance registered at
 * class load. dynamicMethod yields the byte 1, SchemaInfo, a new instance, a LiteBuilder or the
 * shared default instance. Index 2 and any other unlisted index return null.
 */
package unnamed;

public final class ProtoMessageFour4 extends

                                     GeneratedMessage {
    private static final ProtoMessageFour4 DEFAULT_INSTANCE = new ProtoMessageFour4();

    private int bitField;

    private int intA;

    private int intB;

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageFour4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage argument) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessageFour4();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
