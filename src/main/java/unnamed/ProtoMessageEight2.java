/*
 * Message type whose one default instance is created and registered with GeneratedMessage at class
 * load; dynamicMethod hands back objects by mode number, all built around that default instance.
 */
package unnamed;

public final class ProtoMessageEight2 extends GeneratedMessage {
    private static final ProtoMessageEight2 DEFAULT_INSTANCE;
    private int bitField;
    private int count;

    static {
        ProtoMessageEight2 instance = new ProtoMessageEight2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(ProtoMessageEight2.class, instance);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessage message) {
        // Switching on mode minus one means mode 1 returns byte 1, mode 3 a RawMessageInfo2, 4 a
        // new instance, 5 a NestedBuilder and 6 the default; mode 2 and modes from 7 up return
        // null.
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] info = new Object[]{"", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new ProtoMessageEight2();
            case 4:
                return new NestedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
