/*
 * Answers dispatch requests by code n. n of 1 returns byte 1; 3 returns a LiteMessageInfo over the
 * default instance with a three-entry array; 4 a new instance; 5 a ProtoBuilder over the default;
 * 6 the default itself. Every other n returns null.
 */
package unnamed;

public final class LiteMessageWithFloat extends GeneratedMessage {
    private Object value;
    private float scale;
    private int bits = 0;
    private static final LiteMessageWithFloat DEFAULT_INSTANCE;

    @Override
	public final Object dispatch(int n, GeneratedMessage data) {
        Object object;
        switch (n - 1) {
            case 0: {
                object = (byte)1;
                return object;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", ""};
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new LiteMessageWithFloat();
            }
            case 4: {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

    static {
        // The default instance is created and registered once, when the class loads.
        LiteMessageWithFloat liteMessageWithFloat = new LiteMessageWithFloat();
        DEFAULT_INSTANCE = liteMessageWithFloat;
        GeneratedMessage.registerDefaultInstance(LiteMessageWithFloat.class, liteMessageWithFloat);
    }
}
