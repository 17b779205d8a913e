/*
 * Message class whose default instance is registered with GeneratedMessageBase when the class
 * initializes. dynamicMethod answers by numeric code with a byte flag, schema info, a new
 * instance, a factory, the default instance or the shared parser.
 */
package unnamed;

public final class GeneratedProtoMessage extends GeneratedMessageBase implements Initializable {
    private static final GeneratedProtoMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private FormatInfo format_;
    private int version_;
    private ExtrasMessage profile_;

    static {
        GeneratedProtoMessage foo = new GeneratedProtoMessage();
        DEFAULT_INSTANCE = foo;
        GeneratedMessageBase.registerDefaultInstance(GeneratedProtoMessage.class, foo);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Codes are shifted down by one, so i = 7 reaches case 6 and returns the parser, while i =
        // 2 and any unlisted code reach throw null, which raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new GeneratedProtoMessage();
            case 4:
                return new MessageFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                // Double-checked locking on the volatile field builds at most one parser even when
                // calls are concurrent.
                if (parser == null) {
                    synchronized (GeneratedProtoMessage.class) {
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
