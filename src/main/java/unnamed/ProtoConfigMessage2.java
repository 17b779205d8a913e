/*
 * Message type holding a bit field, a count, a ProtoMessageWithFlags config and an ExtrasMessage.
 * Its shared default instance is registered with GeneratedMessageBase at class load. dynamicMethod
 * serves that default, new instances, a DefaultBuilderB, message info and a single lazily built
 * parser.
 */
package unnamed;

public final class ProtoConfigMessage2 extends GeneratedMessageBase implements Initializable {
    private static final ProtoConfigMessage2 defaultInstance;
    private static volatile Parser parser;
    private int bitField0;
    private ProtoMessageWithFlags config;
    private int count;
    private ExtrasMessage extras;

    static {
        ProtoConfigMessage2 instance = new ProtoConfigMessage2();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoConfigMessage2.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // Subtracting one maps i = 6 to case 5, which returns the registered default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", ""};
                ProtoConfigMessage2 defaultInstance = ProtoConfigMessage2.defaultInstance;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoConfigMessage2();
            case 4:
                return new DefaultBuilderB(ProtoConfigMessage2.defaultInstance);
            case 5:
                return ProtoConfigMessage2.defaultInstance;
            case 6:
                // The parser field is volatile, so the unlocked first read sees a fully built
                // parser; only the first callers take the class lock, and the null test is
                // repeated inside it.
                Parser parser = ProtoConfigMessage2.parser;
                if (parser == null) {
                    synchronized (ProtoConfigMessage2.class) {
                        parser = ProtoConfigMessage2.parser;
                        if (parser == null) {
                            parser = new MessageParser2(ProtoConfigMessage2.defaultInstance);
                            ProtoConfigMessage2.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any other selector, i = 2 among them, ends in a NullPointerException from throw
                // null.
                throw null;
        }
    }
}
