/*
 * Message class with code, flag, level and text fields. Its default instance is registered at
 * class load, and dispatchOperation returns, per op number, an initialized flag, schema info, a
 * new instance, a builder, the default instance or a shared parser.
 */
package unnamed;

// Generated protobuf-lite message
public final class ProtoTextMessage extends GeneratedMessageBase implements Initializable {
    private int code;
    private boolean enabled;
    private int level;
    private String text;

    private static volatile MessageParserBase PARSER;
    private static final ProtoTextMessage DEFAULT_INSTANCE = new ProtoTextMessage();

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoTextMessage.class, DEFAULT_INSTANCE);
    }

    {
        // Every instance, including the default, starts with an empty text rather than null.
        text = "";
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
                "",
                TextEnumVerifier.INSTANCE,
                "",
                ""
                };
                final MessageSchemaInfo message =
                    new MessageSchemaInfo(DEFAULT_INSTANCE, "", objectFieldTypes);
                return message;
            case 3:
                return new ProtoTextMessage();
            case 4:
                return new LiteMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is built at most once under the class lock; later calls read the
                // volatile field without locking.
                if (PARSER == null) {
                    synchronized (ProtoTextMessage.class) {
                        MessageParserBase parser;
                        if ((parser = PARSER) == null) {
                            parser = (PARSER = new MessageParser2(DEFAULT_INSTANCE));
                        }
                        return parser;
                    }
                }
                return PARSER;
        }
        // Ops not handled above, including 2, raise a NullPointerException.
        throw null;
    }
}
