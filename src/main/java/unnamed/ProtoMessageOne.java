/*
 * Message class holding a float and an int behind a bit field. dynamicMethod returns the
 * initialized flag, the message info, a new instance, a NestedBuilder or the registered default
 * instance; other ids return null.
 */
package unnamed;

public final class ProtoMessageOne extends GeneratedMessage {

    private static final ProtoMessageOne DEFAULT_INSTANCE = new ProtoMessageOne();
    private int bitField0;
    private float floatValue;
    private int intValue;

    @Override
    public final Object dynamicMethod(int methodId, GeneratedMessage message) {

        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoFieldType.VERIFIER, ""});
            case 3:
                return new ProtoMessageOne();
            case 4:
                return new NestedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageOne.class, DEFAULT_INSTANCE);
    }

    {
        // Runs for every new instance, including DEFAULT_INSTANCE, so floatValue starts at 1.0f
        // rather than 0.
        floatValue = 1.0f;
    }
}
