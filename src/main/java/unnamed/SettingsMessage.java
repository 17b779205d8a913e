/*
 * Message with an int count, prefix and suffix strings, and a level that starts at 1. It extends
 * GeneratedMessage and registers its default instance at class load. dynamicMethod hands out a
 * status byte, schema info, a new instance, the default or a ProtoWrapper.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessage {

    private static final SettingsMessage DEFAULT_INSTANCE;

    private int count;
    private String prefix = "";
    private String suffix = "";
    private int level = 1;


    static {
        DEFAULT_INSTANCE = new SettingsMessage();
        GeneratedMessage.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    public SettingsMessage() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage other) {
        // Unlisted codes, including 2 and 7, return null instead of throwing; there is no parser
        // case here.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                final Object[] objects = new Object[]{"", "", "", "", ProtoFieldType.verifier};
                return new RawMessageInfo2(SettingsMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SettingsMessage();
            case 5:
                return SettingsMessage.DEFAULT_INSTANCE;
            case 4:
                return new ProtoWrapper(SettingsMessage.DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

}
