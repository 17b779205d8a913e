package unnamed;

public final class RecordMessage extends GeneratedMessage {

    private static final RecordMessage DEFAULT_INSTANCE;

    private int flags;
    private boolean enabled;
    private ProtoSubMessageE buffer;
    private ProtoSubMessageB settings;
    private ProtoSubMessageC tracker;
    private ProtoSubMessageV owner;
    private SingleMessage state;
    private ProtoSubMessageY cursor;
    private ProtoMessageEight2 options;

    static {
        DEFAULT_INSTANCE = new RecordMessage();
        GeneratedMessage.registerDefaultInstance(RecordMessage.class, DEFAULT_INSTANCE);
    }

    public RecordMessage() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage other) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                final Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
                return new RawMessageInfo2(RecordMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new RecordMessage();
            case 5:
                return RecordMessage.DEFAULT_INSTANCE;
            case 4:
                return new ProtoHelperA(RecordMessage.DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

}
