/*
 * Message class that registers one default instance at class load and answers the base class's
 * numbered operations. Ops 1 and 3 to 7 return, in order, an initialized flag, schema info, a new
 * instance, a builder, the default instance and a lazily created parser.
 */
package unnamed;

// Generated protobuf-lite message
public final class ProtoConfigMessage3 extends GeneratedMessageBase implements Initializable {
    private int limit;
    private boolean visible;
    private float scale;
    private boolean enabled;
    private int mode;
    private int count;
    private SettingsMessage settings;

    private static volatile MessageParserBase PARSER;
    private static final ProtoConfigMessage3 DEFAULT_INSTANCE = new ProtoConfigMessage3();

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoConfigMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchOperation(final int op, final GeneratedMessageBase schemaOrTemplate) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2:
                // The verifier at index 2 is the only entry that is not a string; the array is
                // paired with the info string passed below.
                final Object[] objectFieldTypes = new Object[] {
                "",
                "",
                ConfigEnumVerifier.INSTANCE,
                "",
                "",
                "",
                "",
                ""
                };
                final MessageSchemaInfo message =
                    new MessageSchemaInfo(DEFAULT_INSTANCE, "", objectFieldTypes);
                return message;
            case 3:
                return new ProtoConfigMessage3();
            case 4:
                return new LiteMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile field is read once without a lock, then
                // read again under the class lock, so this block creates at most one parser.
                if (PARSER == null) {
                    synchronized (ProtoConfigMessage3.class) {
                        MessageParserBase parser;
                        if ((parser = PARSER) == null) {
                            parser = (PARSER = new MessageParser2(DEFAULT_INSTANCE));
                        }
                        return parser;
                    }
                }
                return PARSER;
        }
        // Op 2 and unknown ops end here; throw null raises a NullPointerException.
        throw null;
    }
}
