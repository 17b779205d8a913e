/*
 * Message type with a default instance registered at class load. Its dynamicMethod returns, by
 * request number, a flag, schema info naming ConfigField2 and ProtoIntMessage, a new instance, a
 * DefaultMessage builder or the default itself.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessage {
    private static final ConfigMessage2 DEFAULT_INSTANCE;
    private ProtoList2 fields_ = ProtoListDefaults.EMPTY;
    /**
     * Field initializers run in order, so this starts as the same EMPTY list that fields_ was just
     * given.
     */
    private ProtoList2 lastFields_ = fields_;

    static {
        ConfigMessage2 localMessage2 = new ConfigMessage2();
        DEFAULT_INSTANCE = localMessage2;
        GeneratedMessage.registerDefaultInstance(ConfigMessage2.class, localMessage2);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ConfigField2.class, "", ProtoIntMessage.class});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
