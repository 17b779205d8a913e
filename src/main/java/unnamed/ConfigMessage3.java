/*
 * Generated message holding a count, an enabled flag, a header block and a settings block, with
 * presence bits in bitField0. Its behaviour lives in dispatchMethod, which the base class calls
 * with an operation number to get the initialized byte, the schema info, a new instance, a
 * builder, the shared default instance or the parser. The parser is created lazily once.
 */
package unnamed;

public final class ConfigMessage3 extends GeneratedMessageBase implements Initializable {
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    private static volatile Parser parser;
    private int bitField0;
    private int count;
    private boolean enabled;
    private DetailsBlock header;
    private SettingsBlock settings;

    static {
        ConfigMessage3 configMessage3 = new ConfigMessage3();
        DEFAULT_INSTANCE = configMessage3;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage3.class, configMessage3);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatchMethod(int method, GeneratedMessageBase other) {
        // Operation numbers start at 1, so case 0 is operation 1; operation 2 has no case and,
        // like any other unlisted number, reaches default.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", DefaultValues.ENUM_VERIFIER, "", "", ""});
            case 3:
                return new ConfigMessage3();
            case 4:
                return new DefaultBuilderB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile field: the unlocked read serves the
                // common case, and the second read under the class lock keeps two racing threads
                // from each creating a parser.
                Parser result = parser;
                if (result == null) {
                    synchronized (ConfigMessage3.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            default:
                throw null;
        }
    }
}
