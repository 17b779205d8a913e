/*
 * Message holding a start time and an end time. Its single default instance is registered when the
 * class loads, and dispatchOperation returns, for ops 1 and 3 to 7, an initialized flag, schema
 * info, a new instance, a builder, the default instance and a lazily built parser.
 */
package unnamed;

// Generated protobuf-lite message
public final class TimestampPairMessage extends GeneratedMessageBase implements Initializable {
    private long startTime;
    private long endTime;

    private static volatile MessageParserBase PARSER;
    private static final TimestampPairMessage DEFAULT_INSTANCE = new TimestampPairMessage();

    static {
        GeneratedMessageBase.registerDefaultInstance(TimestampPairMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchOperation(final int op, final GeneratedMessageBase schemaOrTemplate) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2:
                final Object[] objectFieldTypes = new Object[] {
                "",
                        ""
                };
                final MessageSchemaInfo message =
                    new MessageSchemaInfo(DEFAULT_INSTANCE, "", objectFieldTypes);
                return message;
            case 3:
                return new TimestampPairMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The first caller creates the parser inside the class lock and returns it from
                // there; every later call returns the cached volatile field directly.
                if (PARSER == null) {
                    synchronized (TimestampPairMessage.class) {
                        MessageParserBase parser;
                        if ((parser = PARSER) == null) {
                            parser = (PARSER = new MessageParser2(DEFAULT_INSTANCE));
                        }
                        return parser;
                    }
                }
                return PARSER;
        }
        // Op 2 and ops outside 1 to 7 throw a NullPointerException here.
        throw null;
    }
}
