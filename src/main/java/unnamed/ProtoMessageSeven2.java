/*
 * Message class with four ints, a boolean, two longs and a presence bitfield, with its default
 * instance registered at class load. dynamicMethod maps indexes 1 and 3 to 7 to these results in
 * order: the constant byte 1, RawMessageInfo, a new instance, a RecordBuilder, the default
 * instance and a shared parser. Index 2 and anything outside that range throw
 * NullPointerException.
 */
package unnamed;

public final class ProtoMessageSeven2
                                                                                          extends GeneratedMessageBase
                                                                                      implements
                                                                                          Initializable {
    private static volatile Parser parser;

    private static final ProtoMessageSeven2 DEFAULT_INSTANCE = new ProtoMessageSeven2();

    private int bitField;

    private int intA;

    private boolean flag;

    private long longA;

    private long longB;

    private int intB;

    private int intC;

    private int intD;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageSeven2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The fourth entry is DefaultValues.VERIFIER rather than a string.
                Object[] objects = {"", "", "", DefaultValues.VERIFIER, "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessageSeven2();
            case 4:
                return new RecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy creation: a lock-free read of the volatile field, then a
                // second check under the class lock. Concurrent first callers therefore agree on
                // one DefaultInstanceParser.
                Parser current = parser;
                if (current == null) {
                    synchronized (ProtoMessageSeven2.class) {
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
