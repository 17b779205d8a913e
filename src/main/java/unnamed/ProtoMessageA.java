/*
 * Generated-style message whose dynamicMethod answers framework requests by number: 1 gives the
 * byte 1, 3 the message info built on the default instance, 4 a new empty message, 5 a
 * MessageFactory, 6 the shared default instance and 7 the parser.
 */
package unnamed;

public final class ProtoMessageA extends GeneratedMessageBase implements Initializable {

    private int bitField0;
    private int bitField1;
    private DetailsBlock listField;
    private jo2 mapField;
    private boolean flag;

    @Override
    public final Object dynamicMethod(int m, GeneratedMessageBase p) {
       switch (m - 1) {
            case 0:
                return (byte) 1;
           case 2:
                final Object[] objects = {"", "", DefaultValues.VERIFIER, "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
           case 3:
               return new ProtoMessageA();
            case 4:
                return new MessageFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy creation: the volatile field is read again under the class
                // lock, so concurrent callers share one parser.
                Parser p2 = parser;
                if (p2 == null) {
                    synchronized (ProtoMessageA.class) {
                        p2 = parser;
                        if (p2 == null) {

                            p2 = new MessageParser2(DEFAULT_INSTANCE);
                            parser = p2;
                        }
                    }
                }
                return p2;
            default:
                // Request 2 and any unknown number end here, raising NullPointerException.
                throw null;
        }
    }

    private static final ProtoMessageA DEFAULT_INSTANCE = new ProtoMessageA();
    private static volatile Parser parser;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageA.class, DEFAULT_INSTANCE);
    }
}
