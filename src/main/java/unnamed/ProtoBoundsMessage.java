/*
 * Message type with a bit field and four float edges. A single default instance is created and
 * registered with GeneratedMessage when the class loads. dynamicMethod answers selector requests
 * with that instance, a fresh instance, a builder or message info.
 */
package unnamed;

public final class ProtoBoundsMessage extends GeneratedMessage {
    private static final ProtoBoundsMessage defaultInstance;
    private float bottom;
    private int bitField0;
    private float left;
    private float right;
    private float top;

    static {
        ProtoBoundsMessage instance = new ProtoBoundsMessage();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(ProtoBoundsMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage arg) {
        // The selector is shifted down by one, so i = 4 reaches case 3. Selectors with no case,
        // such as i = 2 or i = 7, return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", ""};
                ProtoBoundsMessage protoBoundsMessage = defaultInstance;
                return new RawMessageInfo2(protoBoundsMessage, "", objects);
            case 3:
                return new ProtoBoundsMessage();
            case 4:
                return new BoundsMessageBuilder(ProtoBoundsMessage.defaultInstance);
            case 5:
                return ProtoBoundsMessage.defaultInstance;
            default:
                return null;
        }
    }
}
