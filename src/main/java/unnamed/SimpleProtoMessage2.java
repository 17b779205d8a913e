/*
 * Extendable lite message with two int fields and a registered default instance. dispatch hands
 * out the memoized initialization byte, schema info, new instances, a builder or the default
 * instance, and records initialization for other ops.
 */
package unnamed;

public final class SimpleProtoMessage2 extends LiteMessageExtension {
    private static final SimpleProtoMessage2 DEFAULT_INSTANCE;

    static {
        SimpleProtoMessage2 defaultInstance = new SimpleProtoMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefault(SimpleProtoMessage2.class, defaultInstance);
    }

    private int field1;
    private int field2;

    @Override
    public final Object dispatch(int op, GeneratedMessage schema) {
        int i;
        switch (op - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                // The third entry is EnumVerifiers.DEFAULT rather than a string.
                Object[] fields = {"", "", EnumVerifiers.DEFAULT};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new SimpleProtoMessage2();
            case 4:
                return new ExtendableMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any op besides 1 and 3 to 6 stores 1 for a non-null schema and 0 for null, then
                // returns null.
                if (schema == null) {
                    i = 0;
                } else {
                    i = 1;
                }
                this.memoizedIsInitialized = (byte) i;
                return null;
        }
    }

    private byte memoizedIsInitialized;

    {
        // Op 1 returns 2 until dispatch first stores 0 or 1.
        this.memoizedIsInitialized = 2;
    }
}
