package unnamed;

final public class ProtoLargeMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoLargeMessage DEFAULT_INSTANCE;
    private int depth;
    private long timestamp;
    private int height;
    private int width;
    private int count;
    private DocumentSchema schema;
    private DocumentOption option;
    private int bitField0;
    private String title = "";
    private String author = "";
    private MessageList items = MessageArrayList.EMPTY;
    private MessageList extras = items;
    private int levelA;
    private int levelB;
    private int levelC;
    private int levelD;
    private boolean active;

    private static volatile Parser parser;

    @Override
    public final Object dispatchMethod(final int method, GeneratedMessageBase other) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectArray = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ItemMessage.class,
                        "",
                        "",
                        ResultKind.KIND_20,
                        "",
                        "",
                        ResultKind.KIND_21,
                        "",
                        "",
                        TextProtoMessage.class,
                        "",
                        "",
                        "",
                        ""
                };
                final String string = "";
                return new RawMessageInfo(
                        DEFAULT_INSTANCE,
                        string,
                        objectArray);
            case 3:
                return new ProtoLargeMessage();
            case 4:
                return new LargeMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case '\u0006':
                Parser parser1 = parser;
                if (parser1 == null) {
                    final Class< ProtoLargeMessage > anchorClass = ProtoLargeMessage.class;
                    synchronized (anchorClass) {
                        parser1 = parser;
                        if (parser1 == null) {
                            parser1 = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = parser1;
                        }
                    }
                }
                return parser1;
            default:
                throw null;
        }
    }

    static {
        ProtoLargeMessage counting = new ProtoLargeMessage();
        DEFAULT_INSTANCE = counting;
        GeneratedMessageBase.registerDefaultInstance(ProtoLargeMessage.class, counting);
    }
}
