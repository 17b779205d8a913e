/*
 * Lite message with a registered default instance and an int and a float field. dispatch returns 1
 * for op 1, and for ops 3 to 7 returns schema info, a new instance, a MessageBuilder, the default
 * instance and a lazily made shared parser. Other ops throw a NullPointerException.
 */
package unnamed;

public final class ProtoMessageF extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessageF DEFAULT_INSTANCE;

    static {
        ProtoMessageF defaultInstance = new ProtoMessageF();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefault(ProtoMessageF.class, defaultInstance);
    }

    private int bitField0;
    private int field1;
    private float field2;

    @Override
    public final Object dispatch(int op, GeneratedMessageBase schema) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:

                Object[] arr = new Object[4];

                arr[0] = "";
                arr[1] = "";
                // The third schema entry is DefaultValues.VERIFIER, not a string.
                arr[2] = DefaultValues.VERIFIER;
                arr[3] = "";
                return new RawMessageInfo(DEFAULT_INSTANCE, "", arr);
            case 3:
                return new ProtoMessageF();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageF.class) {
                        // Checked again under the class lock, and PARSER is re-read afterwards, so
                        // each racing thread returns the single stored parser.
                        if (PARSER == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                        parser = PARSER;
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    private static volatile Parser PARSER;
}
