/*
 * Answers dispatch requests by code n. n of 1 returns byte 1; 3 returns a LiteMessageInfo built
 * from the default instance and an array naming ProtoMessageSix2 and ListProtoMessage; 4 a new
 * empty instance; 5 a NestedBuilder over the default; 6 the default itself. Any other n returns
 * null.
 */
package unnamed;

public final class LiteMessageWithClasses extends GeneratedMessage {
    private Object value;
    private int bits = 0;
    private static final LiteMessageWithClasses DEFAULT_INSTANCE;

    @Override
	public final Object dispatch(int n, GeneratedMessage data) {
        Object object;
        switch (n - 1) {
            case 0: {
                object = (byte)1;
                return object;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", ProtoMessageSix2.class, ListProtoMessage.class};
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new LiteMessageWithClasses();
            }
            case 4: {
                return new NestedBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

    static {
        // Builds and registers the shared default instance when the class loads, before dispatch
        // can return it.
        LiteMessageWithClasses liteMessageWithClasses = new LiteMessageWithClasses();
        DEFAULT_INSTANCE = liteMessageWithClasses;
        GeneratedMessage.registerDefaultInstance(LiteMessageWithClasses.class, liteMessageWithClasses);
    }
}
