/*
 * Message class holding one float and a presence bitfield, with its default instance registered at
 * class load. dynamicMethod maps indexes 1 and 3 to 7 to these results in order: a constant
 * initialized byte of 1, RawMessageInfo, a new instance, a MessageInfoFactory, the default
 * instance and a shared parser. Index 2 and any index outside that range throw
 * NullPointerException.
 */
package unnamed;

public final class ProtoMessageFive2
                                                                                          extends GeneratedMessageBase
                                                                                      implements
                                                                                          Initializable {
    private static volatile Parser parser;

    private static final ProtoMessageFive2 DEFAULT_INSTANCE = new ProtoMessageFive2();

    private int bitField;

    private float floatValue;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageFive2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessageFive2();
            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile parser is read once without locking and checked again under the
                // class lock. This way, concurrent first calls store a single
                // DefaultInstanceParser, and every later call reuses it.
                Parser current = parser;
                if (current == null) {
                    synchronized (ProtoMessageFive2.class) {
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
