/*
 * Message holding session info, profile, key pair and token fields, whose dynamicMethod also
 * records and reports an initialization flag.
 */
package unnamed;

public final class SessionState extends GeneratedMessage {
    static {
        SessionState instance = new SessionState();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(SessionState.class, instance);
    }

    private static final SessionState defaultInstance;

    private int bitField;

    private MessageA sessionInfo;

    private MessageB profileRef;

    private MessageB keyPair;

    private MessageC tokenStore;

    /**
     * A value of 2 means not yet computed; the default branch overwrites it with 0 or 1, and
     * method 1 returns whatever it currently holds.
     */
    private byte memoizedIsInitialized = 2;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        switch (method - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", ""};
                SessionState instance = defaultInstance;
                return new RawMessageInfo2(instance,
                        "",
                        objects);
            case 3:
                return new SessionState();
            case 4:
                return new ProtoHelperA(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                // Reached by method 2 or any code above 6: a null arg stores 0, any other arg
                // stores 1, and the call returns null.
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
