/*
 * A message type holding one string value, whose dynamicMethod maps request numbers to objects.
 * Index 1 gives the byte 1, 3 a RawMessageInfo, 4 a new instance, 5 a MessageParser over the
 * default instance, 6 the default instance, and 7 a parser that is built once and then shared.
 */
package unnamed;

public final class ProtoValueMessage extends GeneratedMessageBase implements Initializable {
    /**
     * volatile lets a thread that skips the lock see a fully built parser once another thread has
     * published it.
     */
    private static volatile Parser PARSER;
    private static final ProtoValueMessage DEFAULT_INSTANCE = new ProtoValueMessage();
    private int bitField;
    private String value = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoValueMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int index, GeneratedMessageBase other) {
        switch (index - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", ""};
                ProtoValueMessage defaultInstance = ProtoValueMessage.DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", fields);
            case 3:
                return new ProtoValueMessage();
            case 4:
                return new MessageParser(ProtoValueMessage.DEFAULT_INSTANCE);
            case 5:
                return ProtoValueMessage.DEFAULT_INSTANCE;
            case 6:
                // Lazily created with double-checked locking
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoValueMessage.class) {
                        // Read again under the lock, so two threads that both saw null still
                        // create only one parser.
                        Parser existing = PARSER;
                        if (existing == null) {
                            Parser created = new MessageParser2(ProtoValueMessage.DEFAULT_INSTANCE);
                            PARSER = created;
                            parser = created;
                        } else {
                            parser = existing;
                        }
                    }
                }
                return parser;
            default:
                // Unknown indices, including 2, end in a NullPointerException from throw null.
                throw null;
        }
    }
}
