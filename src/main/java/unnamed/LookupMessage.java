/*
 * Describes a message with text plus start and end offsets and flags. It registers its default
 * instance when the class loads and answers operation codes through dispatch.
 */
package unnamed;

public final class LookupMessage extends GeneratedMessage {
    private static final LookupMessage DEFAULT_INSTANCE;
    private int endOffset_;
    private int flags_;
    private int startOffset_;
    private String text_ = "";

    static {
        LookupMessage lookupMessage = new LookupMessage();
        DEFAULT_INSTANCE = lookupMessage;
        registerDefaultInstance(LookupMessage.class, lookupMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dispatch(int i, GeneratedMessage generatedMessage) {
        // Code 1 returns the byte 1, 3 the field table, 4 a new message, 5 a NestedBuilder and 6
        // the default instance. Unlisted codes, including 7, return null rather than throwing.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new CompactMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new LookupMessage();
            case 4:
                return new NestedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
