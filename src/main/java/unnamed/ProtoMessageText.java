/*
 * Message type with a bit field, four CounterProtoMessage fields, several String fields and three
 * ByteStringEmpty fields. Its default instance is registered at class load, and dispatch runs
 * through a numeric code.
 */
package unnamed;

public final class ProtoMessageText extends GeneratedMessage {
    private static final ProtoMessageText DEFAULT_INSTANCE;
    private int bitField0;

    private CounterProtoMessage listA;
    private CounterProtoMessage listB;
    private CounterProtoMessage listC;
    private CounterProtoMessage listD;

    private String nameText = "";
    private ByteStringEmpty nameBytes = ByteStringEmpty.EMPTY;
    private String textA = "";
    /**
     * Field initializers run in declaration order, so textB copies nameBytes after it is set, and
     * textD then copies textB; all three start as ByteStringEmpty.EMPTY.
     */
    private ByteStringEmpty textB = nameBytes;
    private String textC = "";
    private ByteStringEmpty textD = textB;
    private String textE = "";
    private String textF = "";

    static {
        ProtoMessageText defaultInstance = new ProtoMessageText();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoMessageText.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage arg) {
        // caseIndex = methodToInvoke - 1: 0 gives byte 1, 2 schema info (13-entry array), 3 a new
        // instance, 4 a ForwardingMessageWrapper and 5 the default instance. Other codes,
        // including 1 and 6, give null.
        int caseIndex = methodToInvoke - 1;
        if (caseIndex != 0) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    if (caseIndex != 4) {
                        return caseIndex != 5 ? null : DEFAULT_INSTANCE;
                    }
                    return new ForwardingMessageWrapper(DEFAULT_INSTANCE);

                }
                return new ProtoMessageText();
            }
            Object[] objects = new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
            String info = "";
            ProtoMessageText defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo2(defaultInstance, info, objects);
        }
        return (byte) 1;
    }
}
