/*
 * Message with a bit field and a LiteSettingsMessage field; its default instance is registered
 * with GeneratedMessageBase when the class loads, and dynamicMethod serves modes 1 and 3 to 7,
 * mode 5 returning a MessageInfoFactory over the default.
 */
package unnamed;

public final class ProtoMessageNine2 extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageNine2 DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField;
    private LiteSettingsMessage settings;

    static {
        ProtoMessageNine2 instance = new ProtoMessageNine2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageNine2.class, instance);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessageBase message) {
        // Mode 2 and any mode past 7 fall to default and throw a NullPointerException.
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] info = new Object[]{"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new ProtoMessageNine2();
            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // The local copy avoids a second volatile read; the check repeated inside the lock
                // ensures that two threads arriving together publish a single MessageParser2.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageNine2.class) {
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
