/*
 * Message class with a nested ConfigBlock, three int fields, a bit field and an item list.
 * dispatchMethod answers numbered requests with the initialized flag, the message info, a new
 * instance, a MessageInfoFactory, the default instance or a lazily created shared parser.
 */
package unnamed;

public final class ProtoMessageThree3 extends GeneratedMessageBase implements Initializable {

    private static volatile Parser PARSER;
    private static final ProtoMessageThree3 DEFAULT_INSTANCE = new ProtoMessageThree3();
    private ConfigBlock config;
    private int bitField0;
    private int type;
    private int count;
    private int offset;
    /**
     * Starts as the shared empty list, so a new message holds a non-null list before anything is
     * added.
     */
    private ItemList items = EmptyItemList.EMPTY;

    @Override
    public final Object dispatchMethod(int methodId, GeneratedMessageBase message) {

        // Ids are one-based, so id 1 selects case 0; ids not listed throw a NullPointerException
        // through throw null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ProtoSettings2.class, "", FieldSpecA.VERIFIER, "", ""});
            case 3:
                return new ProtoMessageThree3();
            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER publishes exactly one
                // MessageParser2 even under concurrent first calls.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageThree3.class) {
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
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageThree3.class, DEFAULT_INSTANCE);
    }
}
