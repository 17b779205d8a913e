/*
 * Message with a bit field, an int and a long; its default instance is registered with
 * GeneratedMessageBase at class load, and dynamicMethod serves modes 1 and 3 to 7, creating its
 * MessageParser2 lazily and once.
 */
package unnamed;

public final class ProtoMessageSeven3 extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageSeven3 DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField;
    private int mode;
    private long timestamp;

    static {
        ProtoMessageSeven3 instance = new ProtoMessageSeven3();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageSeven3.class, instance);
    }

    @Override
    public final Object dynamicMethod(int requestedMode, GeneratedMessageBase message) {
        switch (requestedMode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                // The info array places DefaultValues.enumVerifier between its strings.
                Object[] info = new Object[]{"", "", DefaultValues.enumVerifier, ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new ProtoMessageSeven3();
            case 4:
                return new ForwardingMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Unlocked volatile read first, then a second check under the class lock, so only
                // one parser is ever stored even if several threads ask at once.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageSeven3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw null;
        }
    }
}
