/*
 * Generated message with two float fields and an int field, plus a default instance registered on
 * class load.
 */
package unnamed;

public final class ScaleConfig extends GeneratedMessage {
    private static final ScaleConfig DEFAULT_INSTANCE;
    static {
        ScaleConfig scaleConfig = new ScaleConfig();
        DEFAULT_INSTANCE = scaleConfig;
        registerDefaultInstance(ScaleConfig.class, scaleConfig);
    }

    private float scaleX;
    private float scaleY;
    private int mode;

    @Override
    public final Object newMessage(int i, GeneratedMessage generatedMessage) {
        // Operation code i picks the result: 1 gives byte 1, 3 message info from the default and a
        // three-entry array, 4 a new instance, 5 a builder, 6 the default; others give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = {"", "", "",};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ScaleConfig();
            case 4:
                return new InstanceFactoryB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
