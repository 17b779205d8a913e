/*
 * Message class with no fields. dispatchMethod answers the base class's numbered requests with the
 * initialized flag, the message info, a new instance, a helper, the shared default instance or a
 * lazily created parser.
 */
package unnamed;

public final class EmptyProtoMessage extends GeneratedMessageBase implements Initializable {

    private static volatile Parser PARSER;
    private static final EmptyProtoMessage DEFAULT_INSTANCE = new EmptyProtoMessage();

    @Override
    public final Object dispatchMethod(int methodId, GeneratedMessageBase message) {

        // Ids are shifted down by one, so id 1 selects case 0; ids not listed throw a
        // NullPointerException through throw null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", null);
            case 3:
                return new EmptyProtoMessage();
            case 4:
                return new ProtoHelperC(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read once without the lock and
                // again under it, so only one parser is ever published.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (EmptyProtoMessage.class) {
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

    static {
        // DEFAULT_INSTANCE is declared above, so static initialization has already built it when
        // this block registers it.
        GeneratedMessageBase.registerDefaultInstance(EmptyProtoMessage.class, DEFAULT_INSTANCE);
    }
}
