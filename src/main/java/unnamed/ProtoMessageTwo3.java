/*
 * Message class holding four float edges behind a bit field. dispatchMethod returns the
 * initialized flag, the message info, a new instance, a ProtoWrapper or the default instance
 * registered by the static block.
 */
package unnamed;

public final class ProtoMessageTwo3 extends GeneratedMessage {

    private static final ProtoMessageTwo3 DEFAULT_INSTANCE = new ProtoMessageTwo3();
    private int bitField0;
    private float left;
    private float top;
    private float right;
    private float bottom;

    @Override
    public final Object dispatchMethod(int methodId, GeneratedMessage message) {

        // Ids are one-based; there is no parser request, and ids not listed return null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ProtoMessageTwo3();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageTwo3.class, DEFAULT_INSTANCE);
    }
}
