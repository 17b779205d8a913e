/*
 * Message class holding a float and a long behind a bit field. dispatchMethod returns the
 * initialized flag, the message info, a new instance, a helper or the default instance, which the
 * static block registers with GeneratedMessage.
 */
package unnamed;

public final class ProtoMessageFour3 extends GeneratedMessage {

    private static final ProtoMessageFour3 DEFAULT_INSTANCE = new ProtoMessageFour3();
    private int bitField0;
    private float floatValue;
    private long longValue;

    @Override
    public final Object dispatchMethod(int methodId, GeneratedMessage message) {

        // Ids are one-based; there is no parser request, and ids not listed return null instead of
        // throwing.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoMessageFour3();
            case 4:
                return new ProtoHelperA(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageFour3.class, DEFAULT_INSTANCE);
    }
}
