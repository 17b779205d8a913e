/*
 * Message type whose single default instance is registered with GeneratedMessage when the class
 * loads. dynamicMethod answers the runtime's numbered requests with the memoized flag, schema
 * information, a new instance, a builder or the default instance.
 */
package unnamed;

public final class ProtoInfo extends GeneratedMessage {
    private static final ProtoInfo DEFAULT_INSTANCE = new ProtoInfo();

    private int bitField;
    private ProtoList2 items = EmptyFieldList.EMPTY;
    private String label = "";
    private float weight;
    private byte memoizedIsInitialized = 2;
    private String summary = "";

    static {
        GeneratedMessage.registerDefaultInstance(ProtoInfo.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage argument) {
        // The method number is shifted down by one, so method 1 returns the flag; 2 and any
        // unmatched number store 0 for a null argument and 1 otherwise, returning null.
        switch (method - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ProtoClassRef.class, ""});
            case 3:
                return new ProtoInfo();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                memoizedIsInitialized = argument == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
