/*
 * Lite message with a default instance registered when the class loads. dispatch answers by op: 1
 * gives 1, 3 gives schema info, 4 a new instance, 5 a DefaultBuilderB, 6 the default instance and
 * 7 the shared parser.
 */
package unnamed;

public final class ProtoMessageB2 extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageB2 DEFAULT_INSTANCE;

    static {
        ProtoMessageB2 defaultInstance = new ProtoMessageB2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefault(ProtoMessageB2.class, defaultInstance);
    }

    private int bitField0;
    private ConfigBlock field1;
    private ProtoDefaultsMessageB field2;
    private DetailsBlock field3;

    @Override
    public final Object dispatch(int op, GeneratedMessageBase schema) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new ProtoMessageB2();
            case 4:
                return new DefaultBuilderB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER: it is read again under the class
                // lock, so racing threads all get the one parser that was stored.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageB2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Op 2, and any op outside 1 to 7, throws a NullPointerException.
                throw null;
        }
    }

    private static volatile Parser PARSER;
}
