/*
 * Message type whose default instance is registered with GeneratedMessage at class load;
 * dynamicMethod answers modes 1 and 3 to 6 and returns null otherwise, mode 5 giving a
 * ForwardingMessageWrapper over the default.
 */
package unnamed;

public final class ProtoMessageOne3 extends GeneratedMessage {
    private static final ProtoMessageOne3 DEFAULT_INSTANCE;

    private Object value;
    private int memoizedHashCode = 0;

    static {
        ProtoMessageOne3 instance = new ProtoMessageOne3();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(ProtoMessageOne3.class, instance);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessage message) {
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                // Besides its two strings, the info array carries the ValueMessage and
                // ThresholdSettingsMessage class objects; a new array is built on each mode-3
                // call.
                Object[] info = new Object[]{"", "", ValueMessage.class, ThresholdSettingsMessage.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new ProtoMessageOne3();
            case 4:
                return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
