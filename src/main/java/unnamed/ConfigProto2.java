/*
 * Lite protobuf message whose instance is registered as the class default when the class loads;
 * the generated runtime gets its initialization flag, field table, new instances, builders and the
 * default through dynamicMethod, keyed by an operation number.
 */
package unnamed;

public final class ConfigProto2 extends GeneratedMessage {
    private static final ConfigProto2 DEFAULT_INSTANCE;
    private int bitField;
    private int count;
    /**
     * Non-zero defaults (version 1, depth 4, limit 240) apply to every new instance, including the
     * registered default.
     */
    private int version = 1;
    private int depth = 4;
    private int limit = 240;
    private ProtoList strategy = ProtoLists.EMPTY;

    static {
        ConfigProto2 ConfigProto2 = new ConfigProto2();
        DEFAULT_INSTANCE = ConfigProto2;
        GeneratedMessage.registerDefaultInstance(ConfigProto2.class, ConfigProto2);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage message) {
        // Operations are one-based: 1 lands on case 0 and reports initialized, 3 gives the field
        // table, 4 a new message, 5 a builder, 6 the default; operation 2 and unknown numbers
        // return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", CodeEnum.CODE_7, "", "", "", "", CodeEnum.CODE_6});
            case 3:
                return new ConfigProto2();
            case 4:
                return new ReaderHostWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
