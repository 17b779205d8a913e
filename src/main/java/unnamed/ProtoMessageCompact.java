/*
 * Message type with three nested sub-message fields and a bit field. It answers framework requests
 * through one dispatch method keyed by a numeric code. A default instance is built and registered
 * with GeneratedMessageBase when the class loads. Builders, schema info and the parser are all
 * created around that instance, and the parser is made on first request and shared afterwards.
 */
package unnamed;

public final class ProtoMessageCompact extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageCompact DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private ConfigBlock subMessageA;
    private ProtoDefaultsMessageB subMessageB;
    private DetailsBlock subMessageC;

    static {
        ProtoMessageCompact defaultInstance = new ProtoMessageCompact();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageCompact.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        // With caseIndex = methodToInvoke - 1: 0 returns byte 1, 2 the schema info, 3 a new empty
        // instance, 4 a DefaultBuilderB, 5 the default instance and 6 the parser. Any other code,
        // including 1, throws NullPointerException via throw null.
        int caseIndex = methodToInvoke - 1;
        if (caseIndex != 0) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    if (caseIndex != 4) {
                        if (caseIndex != 5) {
                            if (caseIndex != 6) {
                                throw null;
                            }
                            // Double-checked locking: the volatile PARSER is read once without
                            // locking, and only when it is null is it checked again under the
                            // class lock, so concurrent first calls create a single
                            // MessageParser2.
                            MessageParser cachedParser = PARSER;
                            if (cachedParser == null) {
                                MessageParser parser;
                                synchronized (ProtoMessageCompact.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new MessageParser2(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                                return parser;
                            }
                            return cachedParser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new DefaultBuilderB(DEFAULT_INSTANCE);
                }
                return new ProtoMessageCompact();
            }
            // The schema info pairs the default instance with the info string and a four-entry
            // object array.
            Object[] objects = new Object[]{"", "", "", ""};
            String info = "";
            ProtoMessageCompact defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, info, objects);
        }
        return (byte) 1;
    }
}
