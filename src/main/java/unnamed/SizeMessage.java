/*
 * Message type that registers its default instance at class load and serves dynamicMethod requests
 * with a flag, schema info, a new instance, a ForwardingMessageWrapper or the default.
 */
package unnamed;

public final class SizeMessage extends GeneratedMessage {
    private static final SizeMessage DEFAULT_INSTANCE;
    private float scale_;
    private int bitField0;
    /**
     * Starts as the shared ByteStringEmpty.EMPTY value.
     */
    private ByteStringEmpty extras_ = ByteStringEmpty.EMPTY;

    static {
        SizeMessage localMessage = new SizeMessage();
        DEFAULT_INSTANCE = localMessage;
        GeneratedMessage.registerDefaultInstance(SizeMessage.class, localMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        // An i of 2 or any code outside 1 to 6 returns null rather than throwing.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new SizeMessage();
            case 4:
                return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
