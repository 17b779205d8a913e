/*
 * Declares a generated message type with two float fields and an int, registered as a default
 * instance when the class loads. invokeOperation maps 1-based codes to a constant 1, schema info,
 * a new instance, a MessageFactory2 builder or the default instance.
 */
package unnamed;

public final class ScalePointMessage extends GeneratedMessage {
    private static final ScalePointMessage DEFAULT_INSTANCE;
    private int zbd;
    private float zbe;
    private float zbf;

    static {
        ScalePointMessage defaultInstance = new ScalePointMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefault(ScalePointMessage.class, defaultInstance);
    }

    @Override
    public final Object invokeOperation(int i, GeneratedMessage generatedMessage) {
        int i2 = i - 1;
        Object messageFactory2;
        switch (i2) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfoV1(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                messageFactory2 = new ScalePointMessage();
                break;
            case 4:
                messageFactory2 = new MessageFactory2(DEFAULT_INSTANCE);
                break;
            case 5:
                return DEFAULT_INSTANCE;
            // Code 2, and any code below 1 or above 6, returns null.
            default:
                return null;
        }
        return messageFactory2;
    }
}
