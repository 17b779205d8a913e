/*
 * Message class whose default instance is created and registered in its static initializer.
 * dispatchMethod answers requests by methodId: 1 returns byte 1, 3 a RawMessageInfo built from the
 * default instance and the field layout, 4 a new empty message, 5 a MessageBuilder, 6 the default
 * instance and 7 the shared parser; any other id ends in a thrown exception.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0;
    private String text = "";
    private String source = "";
    private String key = "";
    private boolean enabled;
    private boolean hidden;
    private int count;
    private long timestamp;
    private int version;
    private String label = "";

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering at class load lets lookups by class find this default instance.
        registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object dispatchMethod(int methodId, GeneratedMessageBase arg) {
        int a = methodId - 1;
        if (a != 0) {
            if (a != 2) {
                if (a != 3) {
                    if (a != 4) {
                        if (a != 5) {
                            if (a == 6) {
                                // Double-checked locking on the volatile PARSER ensures threads
                                // share one parser created on first request.
                                Parser parse = PARSER;
                                if (parse == null) {
                                    synchronized (ProtoMessage.class) {
                                        parse = PARSER;
                                        if (parse == null) {
                                            parse = new MessageParser2(DEFAULT_INSTANCE);
                                            PARSER = parse;
                                        }
                                    }
                                }
                                return parse;
                            }
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessage();
            }
            // field layout of the message schema
            final Object[] objArr = {"", "", "", "", EnumVerifiers.typeVerifier, "", "", "", EnumVerifiers.statusVerifier, "", "", ""};
            final ProtoMessage defaultInstance = DEFAULT_INSTANCE;

            return new RawMessageInfo(
                    defaultInstance,
                    "", objArr);
        }
        return (byte) 1;
    }
}
