package unnamed;

public final class FloatMessage extends GeneratedMessage {

    private static final FloatMessage DEFAULT_INSTANCE;

    private int flags;
    private float ratio;

    static {
        DEFAULT_INSTANCE = new FloatMessage();
        GeneratedMessage.registerDefaultInstance(FloatMessage.class, DEFAULT_INSTANCE);
    }

    public FloatMessage() {
    }
    
    @Override
    public final Object dynamicMethod (final int i, final GeneratedMessage other) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                return new RawMessageInfo2(FloatMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new FloatMessage();
            case 5:
                return FloatMessage.DEFAULT_INSTANCE;
            case 4:
                return new MessageFactory2(FloatMessage.DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

}
