/*
 * Message type holding a float threshold plus a bit field. Its dispatch method answers numbered
 * requests with an initialization status, schema info, a new instance, a ForwardingMessageWrapper,
 * or the shared default instance.
 */
package unnamed;

public final class ThresholdSettingsMessage extends GeneratedMessage {

    private static final ThresholdSettingsMessage defaultInstance = new ThresholdSettingsMessage();

    private int bitField;

    /**
     * New instances, including the default, start with threshold 0.01 rather than 0.
     */
    private float threshold = 0.01F;

    @Override
    public final Object dispatch(int methodToInvoke, GeneratedMessage message) {
        // The request number is shifted down by one. Request 1 returns byte 1, 3 schema info, 4 a
        // fresh instance, 5 a wrapper and 6 the default. Request 2 and unknown numbers return
        // null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;

            case 1:
            default:
                return null;

            case 2: {
                Object[] objects = {"", ""};
                ThresholdSettingsMessage defaultInstance = ThresholdSettingsMessage.defaultInstance;
                return new RawMessageInfo2(defaultInstance, "", objects);
            }

            case 3:
                return new ThresholdSettingsMessage();

            case 4:
                return new ForwardingMessageWrapper(defaultInstance);

            case 5:
                return defaultInstance;

        }
    }

    static {
        GeneratedMessage.registerDefault(ThresholdSettingsMessage.class, defaultInstance);
    }
}
