/*
 * Lite protobuf message holding an untyped payload, a ratio, an enabled flag, a mode and a label;
 * its default instance is registered at class load and answers the runtime's dynamicMethod
 * queries.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessage {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int bitField;
    private Object payload;
    private float ratio;
    private boolean enabled;
    private int mode = 0;
    private String label = "";

    static {
        SettingsProto SettingsProto = new SettingsProto();
        DEFAULT_INSTANCE = SettingsProto;
        GeneratedMessage.registerDefaultInstance(SettingsProto.class, SettingsProto);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage message) {
        // Operations are one-based: 1 reports initialized, 3 gives the six-entry field table, 4 a
        // new message, 5 a builder from MessageFactory2, 6 the default; others return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new SettingsProto();
            case 4:
                return new MessageFactory2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
