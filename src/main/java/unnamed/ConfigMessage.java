/*
 * Message class whose dynamicMethod answers numbered requests with its flag byte, schema info, a
 * new instance, a factory or the shared default instance. A static block builds that default and
 * registers it with GeneratedMessage when the class loads.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessage {
    static {
        ConfigMessage instance = new ConfigMessage();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, instance);
    }

    private static final ConfigMessage defaultInstance;

    private float ratio;

    private boolean enabled;

    private ByteStringEmpty payload = ByteStringEmpty.EMPTY;

    private int bitField;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        // Codes are shifted down by one, so method 1 reaches case 0, and method 2, having no case,
        // falls to the default and returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", ""};
                ConfigMessage instance = defaultInstance;
                return new RawMessageInfo2(instance,
                        "",
                        objects);
            case 3:
                return new ConfigMessage();
            case 4:
                return new MessageFactory2(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
