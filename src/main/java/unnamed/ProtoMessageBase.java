/*
 * A generated message with a presence bit field and three submessage fields. dynamicMethod serves
 * the runtime's requests, numbered from 1: the initialized byte, field info, a new instance, a
 * builder factory, the shared default and a parser. Request 2 and any unknown request throw.
 */
package unnamed;

public final class ProtoMessageBase extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageBase DEFAULT_INSTANCE;
    /**
     * Volatile, so the double-checked creation in dynamicMethod never lets another thread see a
     * half-built parser.
     */
    private static volatile Parser PARSER;
    private int bitField0;
    private ConfigBlock firstSubmessage;
    private DetailsBlock secondSubmessage;
    private ThirdSubmessageType thirdSubmessage;

    static {
        ProtoMessageBase message = new ProtoMessageBase();
        DEFAULT_INSTANCE = message;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageBase.class, message);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessageBase arg) {
        switch (mode - 1) {
            case 0:
                return (byte) 1;

            case 1:
            default:
                // throw null raises a NullPointerException, so request 2 or any unlisted request
                // fails at once.
                throw null;

            case 2:
                Object[] fieldTags = {"", "", "", ""};
                return new RawMessageInfo(
                    DEFAULT_INSTANCE,
                    "",
                    fieldTags
                );

            case 3:
                return new ProtoMessageBase();

            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            case 6:
                Parser parser = PARSER;
                // Unlocked fast path; once set, later callers return the cached parser without
                // taking the class lock.
                if (parser == null) {
                    synchronized (ProtoMessageBase.class) {
                        // Re-read under the lock, so two threads that both saw null create only
                        // one parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }
}
