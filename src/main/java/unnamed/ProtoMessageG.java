/*
 * Lite message with a registered default instance holding two nested messages and a long. dispatch
 * returns 1 for op 1, and for ops 3 to 7 returns schema info, a new instance, a MessageBuilder,
 * the default instance and a lazily made shared parser.
 */
package unnamed;

public final class ProtoMessageG extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageG DEFAULT_INSTANCE;

    static {
        ProtoMessageG defaultInstance = new ProtoMessageG();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefault(ProtoMessageG.class, defaultInstance);
    }

    private IntFieldsProtoMessage field1;
    private int bitField0;
    private long field2;
    private LiteTripleListMessage field3;

    @Override
    public final Object dispatch(int op, GeneratedMessageBase schema) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] fields = new Object[4];
                fields[0] = "";
                fields[1] = "";
                fields[2] = "";
                fields[3] = "";
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new ProtoMessageG();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageG.class) {
                        // Second check under the class lock; re-reading PARSER afterwards means a
                        // thread that lost the race returns the winner's parser.
                        if (PARSER == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                        parser = PARSER;
                    }
                }
                return parser;
            default:
                // Op 2, and any op outside 1 to 7, throws a NullPointerException.
                throw null;
        }
    }

    private static volatile Parser PARSER;
}
