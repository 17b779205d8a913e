/*
 * Message type holding two PointSettings values plus a bit field. Its dispatch method answers
 * numbered requests with an initialization status, schema info, a new instance, a builder, or the
 * shared default instance.
 */
package unnamed;

public final class PairSettingsMessage extends GeneratedMessage {

    private static final PairSettingsMessage defaultInstance = new PairSettingsMessage();

    private int bitField;

    private PointSettings primaryValue;
    private PointSettings secondaryValue;

    @Override
    public final Object dispatch(int methodToInvoke, GeneratedMessage message) {
        // The request number is shifted down by one. Request 1 returns byte 1, 3 returns schema
        // info, 4 a fresh instance, 5 a ProtoBuilder and 6 the default instance. Request 2 and any
        // unlisted number return null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2: {
                Object[] objects3 = {"", "", ""};
                PairSettingsMessage defaultInstance = PairSettingsMessage.defaultInstance;
                return new RawMessageInfo2(defaultInstance, "", objects3);
            }
            case 3:
                return new PairSettingsMessage();
            case 4:
                return new ProtoBuilder(defaultInstance);
            case 5:
                return defaultInstance;
        }
    }

    static {
        // The default instance is registered when the class loads, so it can be looked up by class
        // before any dispatch call.
        GeneratedMessage.registerDefault(PairSettingsMessage.class, defaultInstance);
    }
}
