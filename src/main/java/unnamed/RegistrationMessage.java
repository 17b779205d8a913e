/*
 * Lite message with a data field, a sub-message and a string value, built around a registered
 * default instance. dynamicMethod serves the initialized marker, schema info, new instances, a
 * factory and the default instance by number, and returns null for any other number.
 */
package unnamed;

public final class RegistrationMessage extends LiteMessageBase {

    private static final RegistrationMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ByteData data;
    private SubMessage submessage;
    private String value;

    @Override
    public final Object dynamicMethod(int i, LiteMessageBase generatedMessage) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new RegistrationMessage();
            case 4:
                return new MessageFactory2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        RegistrationMessage registrationMessage = new RegistrationMessage();
        DEFAULT_INSTANCE = registrationMessage;
        registerDefaultInstance(RegistrationMessage.class, registrationMessage);
    }
    {
        // Runs for every new instance, including the default one, so data and value start as empty
        // values rather than null.
        this.data = ByteData.EMPTY;
        this.value = "";
    }
}
