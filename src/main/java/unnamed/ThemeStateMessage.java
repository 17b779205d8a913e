/*
 * Message type whose default instance is registered at class load. Its dynamicMethod returns a
 * flag, schema info with mode and state verifiers, a new instance, a MessageBuilder, the default
 * or a lazily made parser.
 */
package unnamed;

public final class ThemeStateMessage extends GeneratedMessageBase implements Initializable {
    private static final ThemeStateMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0;
    private int level_;
    private int mode_;

    static {
        ThemeStateMessage themeStateMessage = new ThemeStateMessage();
        DEFAULT_INSTANCE = themeStateMessage;
        GeneratedMessageBase.registerDefaultInstance(ThemeStateMessage.class, themeStateMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Shifted codes: an i of 1 gives the byte 1 and an i of 7 gives the parser; an i of 2 and
        // unlisted codes throw a NullPointerException through throw null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", DefaultValues.MODE_VERIFIER, "", DefaultValues.STATE_VERIFIER});
            case 3:
                return new ThemeStateMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Reads PARSER once outside the lock and again inside it, so only one
                // MessageParser2 is built under contention; volatile makes the finished parser
                // visible to other threads.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ThemeStateMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
