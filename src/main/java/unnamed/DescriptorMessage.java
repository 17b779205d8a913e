package unnamed;

public final class DescriptorMessage extends GeneratedMessage {
    private static final DescriptorMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String name = "";
    private ProtoList items = ProtoListFactory.EMPTY;
    private String description = "";
    private int kind;
    private ProtoList2 tags = EmptyFieldList.EMPTY;

    static {
        DescriptorMessage descriptorMessage = new DescriptorMessage();
        DEFAULT_INSTANCE = descriptorMessage;
        GeneratedMessage.registerDefaultInstance(DescriptorMessage.class, descriptorMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int method, GeneratedMessage other) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new DescriptorMessage();
            case 4:
                return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
