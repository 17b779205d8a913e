/*
 * Generated message for four float edges (bottom, left, right and top) with a presence bit field.
 * dispatchMethod returns the initialized byte, the schema info, a new instance, a DefaultMessage
 * around the default, or the default itself.
 */
package unnamed;

public final class RectMessage extends GeneratedMessage {
    private static final RectMessage DEFAULT_INSTANCE;
    private int bitField0;
    private float bottom;
    private float left;
    private float right;
    private float top;

    static {
        RectMessage rectMessage = new RectMessage();
        DEFAULT_INSTANCE = rectMessage;
        GeneratedMessage.registerDefaultInstance(RectMessage.class, rectMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int method, GeneratedMessage other) {
        // Operation 2 and unlisted numbers return null, and no parser operation exists here.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new RectMessage();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
