/*
 * Message type with a bit field, a float, and an Object value tagged by an int case that starts at
 * 0. Its default instance is registered at class load, and dispatch runs through a numeric code.
 */
package unnamed;

public final class ProtoMessageCounter extends GeneratedMessage {
    private static final ProtoMessageCounter DEFAULT_INSTANCE;
    private Object valueObject;
    private int bitField0;
    private float scaleValue;
    private int valueCase = 0;

    static {
        ProtoMessageCounter defaultInstance = new ProtoMessageCounter();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoMessageCounter.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage arg) {
        // caseIndex = methodToInvoke - 1: 0 returns byte 1, 2 the schema info, 3 a new instance, 4
        // a ProtoBuilder and 5 the default instance. Every other code, including 1 and 6, returns
        // null.
        int caseIndex = methodToInvoke - 1;
        if (caseIndex != 0) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    if (caseIndex != 4) {
                        return caseIndex != 5 ? null : DEFAULT_INSTANCE;
                    }
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessageCounter();
            }
            Object[] objects = new Object[]{"", "", "", ""};
            String info = "";
            ProtoMessageCounter defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo2(defaultInstance, info, objects);
        }
        return (byte) 1;
    }
}
