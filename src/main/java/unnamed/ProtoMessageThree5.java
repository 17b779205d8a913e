/*
 * Message type with an Object value, a float and a memoized hash starting at 0; its default
 * instance is registered with GeneratedMessage when the class loads.
 */
package unnamed;

public final class ProtoMessageThree5 extends GeneratedMessage {
    private static final ProtoMessageThree5 DEFAULT_INSTANCE;

    private Object value;
    private float scale;
    private int memoizedHashCode = 0;

    static {
        ProtoMessageThree5 instance = new ProtoMessageThree5();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(ProtoMessageThree5.class, instance);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessage message) {
        // Modes 1 and 3 to 6 return the marker byte, descriptor, new instance, ProtoBuilder and
        // default; mode 2 and modes above 6 return null.
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] info = new Object[]{"", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new ProtoMessageThree5();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
