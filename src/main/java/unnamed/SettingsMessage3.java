/*
 * A generated message type whose behaviour comes from dynamicMethod, which the base class calls
 * with an operation number; the class-load block registers the shared default instance with the
 * base class.
 */
package unnamed;

public final class SettingsMessage3 extends GeneratedMessageBase implements Initializable {

    private static final SettingsMessage3 DEFAULT_INSTANCE = new SettingsMessage3();
    private int bitField;
    private String title;
    private String subtitle;
    private float scaleY;
    private float scaleX;
    private long timestamp;
    private ViewTransform detail;
    private static volatile zv2 PARSER;

    public SettingsMessage3() {
        this.title = "";
        this.subtitle = "";
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessageBase arg) {
        // Operations are matched as mode minus one: mode 1 returns byte 1, mode 3 a dw2 built from
        // DEFAULT_INSTANCE, mode 4 a new message, mode 5 a ProtoHelperC, mode 6 the default
        // instance and mode 7 the parser.
        switch (mode - 1) {
            case 2:
                Object[] object = {"", "", "", "", "", "", ""};
                return new dw2(DEFAULT_INSTANCE, "", object);
            case 3:
                return new SettingsMessage3();
            case 4:
                return new ProtoHelperC(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is built once, lazily: the volatile field is read, then checked again
                // under the class lock, so concurrent callers share one MessageParser2.
                zv2 parser = PARSER;
                if (parser == null) {
                    synchronized (SettingsMessage3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case 0:
                return (byte) 1;
            default:
                // Mode 2 and any number outside 1 to 7 throw NullPointerException.
                throw null;
        }
    }

    static {
        registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE);
    }
}
