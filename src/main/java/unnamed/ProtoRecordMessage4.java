package unnamed;

public final class ProtoRecordMessage4 extends GeneratedMessageBase implements Initializable {
    private static final ProtoRecordMessage4 DEFAULT_INSTANCE;
    private DetailsBlock footer;
    private int bitField0;
    private ConfigBlock header;
    private ProtoDefaultsMessageB body;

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
                        ""
                };
                final String string3 = "";
                return new RawMessageInfo(
                        DEFAULT_INSTANCE,
                        string3,
                        objectArray);
            case 3:
                return new ProtoRecordMessage4();
            case 4:
                return new DefaultBuilderB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case '\u0006':
                Parser parser1 = parser;
                if (parser1 == null) {
                    final Class< ProtoRecordMessage4 > anchorClass = ProtoRecordMessage4.class;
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
        final ProtoRecordMessage4 instance = new ProtoRecordMessage4();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoRecordMessage4.class, DEFAULT_INSTANCE);
    }
}
