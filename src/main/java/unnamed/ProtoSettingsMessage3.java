package unnamed;

public final class ProtoSettingsMessage3 extends GeneratedMessageBase implements Initializable {
    private static final ProtoSettingsMessage3 DEFAULT_INSTANCE;
    private boolean enabled;
    private boolean flag;
    private DetailsBlock config;
    private ProtoTextMessage details;

    private int value;
    private int bitField0;

    private static volatile Parser parser;

    @Override
    public final Object dynamicMethod(final int method, final GeneratedMessageBase other) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectArray = new Object[]{
                        "",
                        "",
                        SettingsKind.VERIFIER,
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
                return new ProtoSettingsMessage3();
            case 4:
                return new DefaultBuilderB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case '\u0006':
                Parser parser1 = parser;
                if (parser1 == null) {
                    final Class< ProtoSettingsMessage3 > anchorClass = ProtoSettingsMessage3.class;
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
        final ProtoSettingsMessage3 counting2 = new ProtoSettingsMessage3();
        GeneratedMessageBase.registerDefaultInstance(ProtoSettingsMessage3.class, DEFAULT_INSTANCE = counting2);
    }
}
