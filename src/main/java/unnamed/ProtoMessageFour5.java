/*
 * Message holding a bit field and a string that starts empty. Its default instance is registered
 * with GeneratedMessageBase at class load, and dynamicMethod maps modes 1 and 3 to 7 to the
 * objects requested, including one lazily created MessageParser2.
 */
package unnamed;

public final class ProtoMessageFour5 extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageFour5 DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField;
    private String text = "";

    static {
        ProtoMessageFour5 instance = new ProtoMessageFour5();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageFour5.class, instance);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessageBase message) {
        // Mode 2 and modes above 7 hit default and throw a NullPointerException.
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] info = new Object[]{"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", info);
            }
            case 3:
                return new ProtoMessageFour5();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked locking on the volatile PARSER: the unlocked read serves later
                // calls, and the re-read under the class lock makes concurrent first calls still
                // create only one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageFour5.class) {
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
