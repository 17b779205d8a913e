/*
 * Generated-message class with a single list field of DescriptorMessage entries, whose
 * dynamicMethod answers framework requests by operation code.
 */
package unnamed;

public final class ClassListMessage extends GeneratedMessage {

    private static final ClassListMessage DEFAULT_INSTANCE;
    static {
        ClassListMessage defaultInstance = new ClassListMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ClassListMessage.class, defaultInstance);
    }
    private ProtoList2 entries = EmptyFieldList.EMPTY;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        // Codes are shifted by one: code 1 returns 1, 3 the schema info naming DescriptorMessage,
        // 4 a new instance, 5 a builder wrapper and 6 the shared default; code 2 and unknown codes
        // return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", DescriptorMessage.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ClassListMessage();
            case 4:
                return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

}
