/*
 * Message with scale, offset and rotation floats whose dynamicMethod serves its flag byte, schema
 * info, a new instance, a ProtoHelperC helper, the default instance and one shared parser.
 */
package unnamed;

public final class ViewTransform extends GeneratedMessageBase implements Initializable {
    static {
        ViewTransform instance = new ViewTransform();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ViewTransform.class, instance);
    }

    private static final ViewTransform defaultInstance;

    private static volatile Parser PARSER;
    private int bitField;

    private float scaleY;

    private float offsetX;

    private float offsetY;

    private float rotation;

    private float scaleX;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", ""};
                ViewTransform instance = defaultInstance;
                return new RawMessageInfo(instance,
                        "",
                        objects);
            case 3:
                return new ViewTransform();
            case 4:
                return new ProtoHelperC(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                // PARSER is volatile and rechecked under the class lock, so only one
                // MessageParser2 is ever stored, even when threads race.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ViewTransform.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(defaultInstance);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Method 2 and codes above 7 reach throw null, which raises a
                // NullPointerException.
                throw null;
        }
    }
}
