/*
 * Lite message with a single MessagePayload field and a bit field, whose registered default
 * instance is exposed through getDefaultInstance. dynamicMethod switches on method minus one. It
 * reports initialized as 1 for code 1, and for codes 3 to 6 returns schema info, a new instance, a
 * LiteMessageBuilder or the default instance. Any other code gets null.
 */
package unnamed;

public final class PayloadMessage extends LiteMessageBase {
    private static final PayloadMessage defaultInstance = new PayloadMessage();
    private MessagePayload payload;
    private int bitField;

    public static PayloadMessage getDefaultInstance() {
        return defaultInstance;
    }

    static {
        LiteMessageBase.registerDefaultInstance(PayloadMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase instance) {
        switch (method - 1) {
            case 0:
                return (byte) 1;

            case 2: {
                Object[] objects = {"", ""};
                LiteMessageBase instanceRef = defaultInstance;
                return new LiteRawMessageInfo(instanceRef, "", objects);
            }

            case 3:
                return new PayloadMessage();

            case 4:
                return new LiteMessageBuilder(defaultInstance);

            case 5:
                return defaultInstance;

            default:
                return null;
        }
    }
}
