/*
 * Message class with two doubles and a presence bitfield, with its default instance registered at
 * class load. dynamicMethod returns the byte 1, SchemaInfo, a new instance, a NestedBuilder or the
 * shared default instance. Index 2 and any unlisted index return null rather than throwing.
 */
package unnamed;

public final class ProtoMessageTwo4 extends

                                      GeneratedMessage {
    private static final ProtoMessageTwo4 DEFAULT_INSTANCE = new ProtoMessageTwo4();

    private int bitField;

    private double doubleA;

    private double doubleB;

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageTwo4.class, DEFAULT_INSTANCE);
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
                return new ProtoMessageTwo4();
            case 4:
                return new NestedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
