/*
 * Message type with a default instance registered at class load. Its dynamicMethod maps request
 * codes to a flag, schema info, a new instance, a DefaultBuilderB, the default or a shared parser.
 */
package unnamed;

public final class ModuleStateMessage extends GeneratedMessageBase implements Initializable {
    private static final ModuleStateMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0;
    private long sizeBytes_;
    private int status_;
    private PayloadBytes payload_;
    private int count_;

    static {
        ModuleStateMessage moduleStateMessage = new ModuleStateMessage();
        DEFAULT_INSTANCE = moduleStateMessage;
        GeneratedMessageBase.registerDefaultInstance(ModuleStateMessage.class, moduleStateMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Codes are shifted by one: an i of 1 gives the byte 1 and an i of 7 gives the parser; an
        // i of 2 or any unlisted code reaches throw null, which raises a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", FieldSpecA.TYPE_VERIFIER, "", DefaultValues.STATE_VERIFIER});
            case 3:
                return new ModuleStateMessage();
            case 4:
                return new DefaultBuilderB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER lets callers skip the lock once it
                // is set, and the second read inside the lock keeps two threads from each making a
                // parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ModuleStateMessage.class) {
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
