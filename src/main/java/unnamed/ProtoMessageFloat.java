/*
 * Message type with a bit field and two float values. Its default instance is registered at class
 * load and used by every creation path in its dispatch method.
 */
package unnamed;

public final class ProtoMessageFloat extends GeneratedMessage {
    private static final ProtoMessageFloat DEFAULT_INSTANCE;
    private int bitField0;
    private float xValue;
    private float yValue;

    static {
        ProtoMessageFloat defaultInstance = new ProtoMessageFloat();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoMessageFloat.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage arg) {
        // caseIndex = methodToInvoke - 1: 0 gives byte 1, 2 the schema info (three-entry array), 3
        // a new instance, 4 a DefaultMessage builder and 5 the default instance. All other codes,
        // including 1 and 6, give null.
        int caseIndex = methodToInvoke - 1;
        if (caseIndex != 0) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    if (caseIndex != 4) {
                        return caseIndex != 5 ? null : DEFAULT_INSTANCE;
                    }
                    return new DefaultMessage(DEFAULT_INSTANCE);
                }
                return new ProtoMessageFloat();
            }
            Object[] objects = new Object[]{"", "", ""};
            String info = "";
            ProtoMessageFloat defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo2(defaultInstance, info, objects);
        }
        return (byte) 1;
    }
}
