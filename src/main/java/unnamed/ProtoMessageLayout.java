/*
 * Message type with a bit field, eight floats, two ints and a nested RectMessage. Its default
 * instance is registered at class load and dispatch runs through a numeric code.
 */
package unnamed;

public final class ProtoMessageLayout extends GeneratedMessage {
    private static final ProtoMessageLayout DEFAULT_INSTANCE;
    private int bitField0;
    private float widthValue;
    private float heightValue;
    private float marginValue;
    private float paddingValue;
    private float offsetValue;
    private float scaleValue;
    private RectMessage subMessage;
    private int modeValue;
    private int countValue;
    private float alphaValue;

    static {
        ProtoMessageLayout defaultInstance = new ProtoMessageLayout();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoMessageLayout.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage arg) {
        // caseIndex = methodToInvoke - 1: 0 gives byte 1, 2 schema info, 3 a new instance, 4 a
        // DefaultMessage builder and 5 the default instance. Other codes, including 1 and 6, give
        // null.
        int caseIndex = methodToInvoke - 1;
        if (caseIndex != 0) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    if (caseIndex != 4) {
                        return caseIndex != 5 ? null : DEFAULT_INSTANCE;
                    }
                    return new DefaultMessage(DEFAULT_INSTANCE);
                }
                return new ProtoMessageLayout();
            }
            // The 13-entry array mixes strings with the two LayoutEnums verifiers at indexes 5 and
            // 7.
            Object[] objects = new Object[]{"", "", "", "", "", LayoutEnums.modeVerifier, "", LayoutEnums.countVerifier, "", "", "", "", ""};
            String info = "";
            ProtoMessageLayout defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo2(defaultInstance, info, objects);
        }
        return (byte) 1;
    }
}
