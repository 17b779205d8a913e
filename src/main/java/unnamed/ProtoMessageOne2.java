/*
 * Message class with a long, two ints, a SubMessage and a presence bitfield, with its default
 * instance registered at class load. dynamicMethod turns the index into a zero-based step. Step 0
 * reports 1. Steps 2 to 6 yield RawMessageInfo, a new instance, a ForwardingMessage, the default
 * instance and a lazily created parser. Step 1 and any other step throw NullPointerException.
 */
package unnamed;

public final class ProtoMessageOne2
                                                                                          extends GeneratedMessageBase
                                                                                      implements
                                                                                          Initializable {
    private static volatile Parser parser;

    private static final ProtoMessageOne2 DEFAULT_INSTANCE = new ProtoMessageOne2();

    private int bitField;

    private long timestampValue;

    private int countValue;

    private SubMessage nestedMessage;

    private int enumValue;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageOne2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        int step = method - 1;
        switch (step) {
            case 0:
                return (byte) 1;
            case 2:
                // The fourth entry is DefaultValues.VERIFIER rather than a string, in the list
                // passed to RawMessageInfo.
                Object[] objects = {"", "", "", DefaultValues.VERIFIER, "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessageOne2();
            case 4:
                return new ForwardingMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile field is read once, the lock is taken only when the value is null,
                // and the value is checked again inside. As a result, at most one
                // DefaultInstanceParser is ever stored and every caller gets that one.
                Parser current = parser;
                if (current == null) {
                    synchronized (ProtoMessageOne2.class) {
                        current = parser;
                        if (current == null) {
                            current = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = current;
                        }
                    }
                }
                return current;
            default:
                throw null;
        }
    }
}
