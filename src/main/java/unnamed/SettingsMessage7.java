/*
 * Declares a message with a payload object, flags, a list and a memoized initialized byte that
 * dynamicMethod both reads and writes.
 */
package unnamed;

public final class SettingsMessage7 extends GeneratedMessage {
    private static final SettingsMessage7 DEFAULT_INSTANCE = new SettingsMessage7();
    private Object payload;
    private int flags = 0;
    /**
     * 2 means not yet recorded. The default branch stores 0 or 1.
     */
    private byte memoizedInitialized = 2;
    private ProtoList2 items = EmptyFieldList.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(SettingsMessage7.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        switch (method - 1) {
            case 0:
                // Returns the memoized byte as it stands, so it reports 2 until the default branch
                // has run.
                return memoizedInitialized;
            case 2:
                Object[] objects = new Object[] {"", "", "", SettingsEntry.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SettingsMessage7();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Method 2, or any unhandled number, records 1 when arg is non-null and 0 when it
                // is null, then returns null.
                memoizedInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
