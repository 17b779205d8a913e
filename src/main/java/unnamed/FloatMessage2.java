/*
 * Generated-style message with an int and a float field; its default instance is created and
 * registered once, when the class loads.
 */
package unnamed;

public final class FloatMessage2 extends GeneratedMessage {

    private static final FloatMessage2 DEFAULT_INSTANCE;

    private int flags;
    private float ratio;

    static {
        DEFAULT_INSTANCE = new FloatMessage2();
        GeneratedMessage.registerDefaultInstance(FloatMessage2.class, DEFAULT_INSTANCE);
    }

    public FloatMessage2() {
    }
    
    @Override
    public final Object dynamicMethod (final int i, final GeneratedMessage other) {
        // Selectors are offset by one. For example, i=1 gives byte 1, i=3 the message info, i=4 a
        // new instance, i=5 a factory, i=6 the default instance; i=2 and any other value give
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                return new RawMessageInfo2(FloatMessage2.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new FloatMessage2();
            case 5:
                return FloatMessage2.DEFAULT_INSTANCE;
            case 4:
                return new MessageFactory2(FloatMessage2.DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

}
