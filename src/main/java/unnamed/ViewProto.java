/*
 * Lite protobuf message with height, width, gravity (default 2), weight and visibility fields; its
 * default instance is created by the field initializer and registered in the static block.
 */
package unnamed;

public final class ViewProto extends GeneratedMessage {
    /**
     * Static initializers run in source order, so this instance exists before the static block
     * registers it.
     */
    private static final ViewProto DEFAULT_INSTANCE = new ViewProto();
    private int bitField;
    private int height;
    private int width;
    private int gravity = 2;
    private float weight;
    private boolean visible;

    static {
        GeneratedMessage.registerDefaultInstance(ViewProto.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage message) {
        // Operations are one-based: 3 yields the field table with three enum entries, 4 a new
        // message, 5 a builder from InstanceFactoryB, 6 the default; others return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", CodeEnum.CODE_12, "", CodeEnum.CODE_14, "", CodeEnum.CODE_13, "", ""});
            case 3:
                return new ViewProto();
            case 4:
                return new InstanceFactoryB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
