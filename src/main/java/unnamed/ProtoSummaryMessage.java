/*
 * Message type with a bit field, a count and a RecordMessage5 state. Its message info includes
 * DefaultValues.VERIFIER. A default instance is registered with GeneratedMessageBase at load time,
 * and dynamicMethod returns it, a new instance, a MessageParser seeded with it, message info, or a
 * lazily shared MessageParser2.
 */
package unnamed;

public final class ProtoSummaryMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoSummaryMessage defaultInstance;
    private static volatile Parser parser;
    private int bitField0;
    private int count;
    private RecordMessage5 state;

    static {
        ProtoSummaryMessage instance = new ProtoSummaryMessage();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoSummaryMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // The case label is the selector minus one, so i = 6 returns the default instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", DefaultValues.VERIFIER};
                ProtoSummaryMessage protoSummaryMessage = defaultInstance;
                return new RawMessageInfo(protoSummaryMessage, "", objects);
            case 3:
                return new ProtoSummaryMessage();
            case 4:
                return new MessageParser(ProtoSummaryMessage.defaultInstance);
            case 5:
                return ProtoSummaryMessage.defaultInstance;
            case 6:
                // A null volatile read leads into the class lock, where the field is checked again
                // before one parser is created and published.
                Parser parser = ProtoSummaryMessage.parser;
                if (parser == null) {
                    synchronized (ProtoSummaryMessage.class) {
                        parser = ProtoSummaryMessage.parser;
                        if (parser == null) {
                            parser = new MessageParser2(ProtoSummaryMessage.defaultInstance);
                            ProtoSummaryMessage.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any unmatched selector, i = 2 included, throws a NullPointerException.
                throw null;
        }
    }
}
