/*
 * Message with a bit field, a ProtoMessagePoint and two ints; its default instance is registered
 * with GeneratedMessageBase at class load, and dynamicMethod serves modes 1 and 3 to 7, mode 7
 * returning a single lazily built MessageParser2.
 */
package unnamed;

public final class ProtoMessageTwo5 extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageTwo5 DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField;
    private ProtoMessagePoint config;
    private int limit;
    private int count;

    static {
        ProtoMessageTwo5 instance = new ProtoMessageTwo5();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageTwo5.class, instance);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessageBase message) {
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                // The info array interleaves strings with ProtoFieldConstants.enumVerifier at
                // index 3 and DefaultValues.enumVerifier at index 5.
                Object[] info = new Object[]{"", "", "", ProtoFieldConstants.enumVerifier, "", DefaultValues.enumVerifier};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new ProtoMessageTwo5();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // The volatile field is read once without locking; only when it is still null does
                // the thread lock the class and check again, so concurrent first calls cannot
                // create two parsers.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageTwo5.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            // Mode 2 and modes above 7 throw a NullPointerException.
            default:
                throw null;
        }
    }
}
