/*
 * Describes a message with flags, a presence boolean and a float scale factor. It registers its
 * default instance when the class loads and answers operation codes through dispatch.
 */
package unnamed;

public final class ScaleMessage extends GeneratedMessage {
    private static final ScaleMessage DEFAULT_INSTANCE;
    private int flags_;
    private boolean hasScale_;
    private float scaleFactor_;

    static {
        ScaleMessage scaleMessage = new ScaleMessage();
        DEFAULT_INSTANCE = scaleMessage;
        registerDefaultInstance(ScaleMessage.class, scaleMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dispatch(int i, GeneratedMessage generatedMessage) {
        // Code 4 creates a fresh message and 5 a NestedBuilder over the default instance. Any code
        // other than 1 and 3 to 6 returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new CompactMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ScaleMessage();
            case 4:
                return new NestedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
