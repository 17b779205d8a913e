/*
 * Wraps a single count field with a presence bit-field and registers its default instance when the
 * class loads. It serves the base class's operation codes through dispatch, including a parser
 * created once on first request.
 */
package unnamed;

public final class CountRecordMessage extends GeneratedMessageBase implements Initializable {
    private static final CountRecordMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    private int bitField0_;
    private int count_;

    static {
        CountRecordMessage countRecordMessage = new CountRecordMessage();
        DEFAULT_INSTANCE = countRecordMessage;
        GeneratedMessageBase.registerDefaultInstance(CountRecordMessage.class, countRecordMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int i, GeneratedMessageBase generatedMessageBase) {
        // Codes are one-based: 1 gives the byte 1, 3 the field table with its count verifier, 4 a
        // new instance, 5 a MessageInfoFactory builder, 6 the default instance and 7 the parser,
        // and anything else throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldVerifiers.RECORD_COUNT});
            case 3:
                return new CountRecordMessage();
            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                // The class lock and the second read keep the parser a single shared instance when
                // several threads ask at once.
                if (parser == null) {
                    synchronized (CountRecordMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(DEFAULT_INSTANCE);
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
