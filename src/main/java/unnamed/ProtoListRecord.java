/*
 * Message type whose behavior lives in dynamicMethod. The static block creates and registers the
 * shared default instance. dynamicMethod, keyed by methodToInvoke, returns the initialization
 * status, a message-info table, new instances, builders, the default instance or a lazily created
 * parser.
 */
package unnamed;

// Lite message with one list and three nested message fields.
public final class ProtoListRecord extends GeneratedMessageBase implements Initializable {

    private static final ProtoListRecord DEFAULT_INSTANCE;

    private static volatile Parser PARSER;

    private ItemList unknownFields;
    private int bitField0;
    private ConfigBlock primary;
    private DetailsBlock secondary;
    private ProtoConfigMessage3 tertiary;

    static {
        ProtoListRecord msg = new ProtoListRecord();
        DEFAULT_INSTANCE = msg;
        GeneratedMessageBase.registerDefaultInstance(ProtoListRecord.class, msg);
    }

    public ProtoListRecord() {
        this.unknownFields = EmptyItemList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(final int methodToInvoke, final GeneratedMessageBase arg) {
        // Codes start at 1: 1 returns the byte 1, 3 the info table, 4 a new instance, 5 a
        // ListRecordBuilder, 6 the default instance and 7 the parser. Code 2 and any other value
        // reach throw null, which raises NullPointerException.
        switch (methodToInvoke - 1) {
            case  0: return (byte)1;
            case  1: break;
            case  2: return new RawMessageInfo(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", "", "", "", ListEntryMessage.class});
            case  3: return new ProtoListRecord();
            case  4: return new ListRecordBuilder(DEFAULT_INSTANCE);
            case  5: return DEFAULT_INSTANCE;
            case  6: {
                Parser p = PARSER;
                // Double-checked locking on the volatile PARSER means concurrent first calls
                // create only one parser.
                if (p == null) {
                    synchronized (ProtoListRecord.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }
                return p;
            }
        }
        throw null;
    }
}
