/*
 * Message type with a bit field and three float values, dispatched through a numeric code. A
 * default instance is registered at class load and serves as the template for new instances,
 * builders, schema info and the parser, which is created lazily and then shared.
 */
package unnamed;

public final class ProtoMessagePoint extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessagePoint DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private float xValue;
    private float yValue;
    private float zValue;

    static {
        ProtoMessagePoint defaultInstance = new ProtoMessagePoint();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessagePoint.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        // caseIndex = methodToInvoke - 1: 0 returns byte 1, 2 the schema info, 3 a new instance, 4
        // a MessageBuilder, 5 the default instance and 6 the parser. Other codes, including 1,
        // throw NullPointerException.
        int caseIndex = methodToInvoke - 1;
        if (caseIndex != 0) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    if (caseIndex != 4) {
                        if (caseIndex != 5) {
                            if (caseIndex != 6) {
                                throw null;
                            }
                            // Reads the volatile PARSER once; only a null result takes the class
                            // lock, and it is re-read there so two threads cannot each create one.
                            MessageParser cachedParser = PARSER;
                            if (cachedParser == null) {
                                MessageParser parser;
                                synchronized (ProtoMessagePoint.class) {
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
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessagePoint();
            }
            Object[] objects = new Object[]{"", "", "", ""};
            String info = "";
            ProtoMessagePoint defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, info, objects);
        }
        return (byte) 1;
    }
}
