/*
 * Declares a touch configuration with an enabled flag, a threshold and a list. dynamicMethod
 * returns the flag, info table, instances, a TouchConfigBuilder or the default.
 */
package unnamed;

public final class TouchConfigMessage extends GeneratedMessage {
    private static final TouchConfigMessage DEFAULT_INSTANCE = new TouchConfigMessage();
    private int bitField0;
    private boolean enabled;
    /**
     * Every instance starts with 0.2, and enabled starts false.
     */
    private float threshold = /* 0x3e4ccccd */ 0.2f;
    private ProtoList2 items = EmptyFieldList.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(TouchConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // TouchConfigEntry.class follows the four field entries in the table.
                Object[] objects = {"", "", "", "", TouchConfigEntry.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TouchConfigMessage();
            case 4:
                return new TouchConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
