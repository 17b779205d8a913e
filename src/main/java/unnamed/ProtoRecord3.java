/*
 * Message type holding a name, a count, a timestamp and several nested message fields, served
 * through dynamicMethod. The static block registers the single default instance before any call
 * can use it. The constructor initializes name and unknownFields. dynamicMethod hands out the
 * status byte, the info table, new instances, builders, the default instance and the parser.
 */
package unnamed;

// Lite message; dynamicMethod answers the runtime's requests selected by code.
public final class ProtoRecord3 extends GeneratedMessageBase implements Initializable {

    private static final ProtoRecord3 DEFAULT_INSTANCE;

    private static volatile Parser PARSER;

    private String name;
    private int bitField0;
    private int count;
    private ProtoCounters header;
    private BodyMessage body;
    private ProtoMessageFour5 footer;
    private IntFieldsProtoMessage options;
    private LiteTripleListMessage status;
    private SettingsMessage settings;
    private TextSettingsMessage config;

    private ProtoListInterface unknownFields;
    private long timestamp;

    static {
        ProtoRecord3 msg = new ProtoRecord3();
        DEFAULT_INSTANCE = msg;
        GeneratedMessageBase.registerDefaultInstance(ProtoRecord3.class, msg);
    }

    public ProtoRecord3() {
        this.unknownFields = EmptyProtoList.EMPTY;
        this.name = "";
    }

    @Override
    public final Object dynamicMethod(final int methodToInvoke, final GeneratedMessageBase arg) {
        // Subtracting 1 maps methodToInvoke 1 to case 0. Code 3 yields the info table carrying
        // DefaultValues.VERIFIER as its third object, 4 a new ProtoRecord3, 5 a MessageBuilder
        // over the default instance and 6 the default itself. Code 2 and any value outside 1 to 7
        // end at throw null.
        switch (methodToInvoke - 1) {
            case  0: return (byte)1;
            case  1: break;
            case  2: return new RawMessageInfo(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[]{"", "", DefaultValues.VERIFIER, "", "", "", "", "", "", "",
                            "", "", ""});
            case  3: return new ProtoRecord3();
            case  4: return new MessageBuilder(DEFAULT_INSTANCE);
            case  5: return DEFAULT_INSTANCE;
            case  6: {
                Parser p = PARSER;
                // The parser is created once under the class lock and published through the
                // volatile field, so later calls skip the lock.
                if (p == null) {
                    synchronized (ProtoRecord3.class) {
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
