/*
 * Lite protobuf message with a text field and a Checks field, built on GeneratedMessageBase.
 * Besides the usual dynamicMethod operations, it lazily creates one shared parser.
 * getDefaultInstance returns the instance registered when the class loads.
 */
package unnamed;

public final class StatusProto extends GeneratedMessageBase implements Initializable {
    private static final StatusProto DEFAULT_INSTANCE;
    /**
     * Volatile, so a parser published by one thread is seen fully built by others in the
     * double-checked creation below.
     */
    private static volatile MessageParser PARSER;
    private String text = "";
    private Checks data = Checks.DEFAULT;

    static {
        StatusProto StatusProto = new StatusProto();
        DEFAULT_INSTANCE = StatusProto;
        GeneratedMessageBase.registerDefaultInstance(StatusProto.class, StatusProto);
    }

    public static StatusProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Operation 7 (case 6) returns the parser; any unhandled operation throws
        // NullPointerException through throw null rather than returning null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageRecord(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new StatusProto();
            case 4:
                return new MessageBuilderA(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                // The second read under the class lock stops two threads that both saw null from
                // each creating a parser, so only one MessageParser2 is ever stored.
                if (parser == null) {
                    synchronized (StatusProto.class) {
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
