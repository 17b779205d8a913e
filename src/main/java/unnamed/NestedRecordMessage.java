/*
 * Declares a generated message type holding a NestedRecordContent and two ints, registered as a
 * default instance when the class loads. invokeOperation maps 1-based codes to a constant 1,
 * schema info, a new instance, a ReaderHostWrapper builder or the default instance.
 */
package unnamed;

public final class NestedRecordMessage extends GeneratedMessage {
    private static final NestedRecordMessage DEFAULT_INSTANCE;
    private int zbd;
    private NestedRecordContent zbe;
    private int zbf;

    static {
        NestedRecordMessage defaultInstance = new NestedRecordMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefault(NestedRecordMessage.class, defaultInstance);
    }

    @Override
    public final Object invokeOperation(int i, GeneratedMessage generatedMessage) {
        int i2 = i - 1;
        Object readerHostWrapper;
        switch (i2) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfoV1(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                readerHostWrapper = new NestedRecordMessage();
                break;
            case 4:
                readerHostWrapper = new ReaderHostWrapper(DEFAULT_INSTANCE);
                break;
            case 5:
                return DEFAULT_INSTANCE;
            // Code 2, and any code below 1 or above 6, returns null.
            default:
                return null;
        }
        return readerHostWrapper;
    }
}
