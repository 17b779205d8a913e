/*
 * Generated-style message holding a primitive list that starts as the shared PrimitiveList.EMPTY.
 * Its dynamicMethod serves requests 1 and 3 through 7, returning the byte 1, the message info, a
 * new instance, a MessageParser around the default instance, the default instance and a lazily
 * created MessageParser2.
 */
package unnamed;

public final class ProtoMessageC extends GeneratedMessageBase implements Initializable {

    private int bitField0;
    private int bitField1;
    private ProtoListInterface values = PrimitiveList.EMPTY;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase p) {
        switch (method - 1) {
            case 0 -> {
                return (byte) 1;
                   }
            case 2 -> {
                Object[] objects = {
                    "", "", FieldVerifiers.DEFAULT,
                    ""
                };
                ProtoMessageC message = ProtoMessageC.DEFAULT_INSTANCE;
                return new RawMessageInfo(message, "", objects);
            }
            case 3 -> {
                return new ProtoMessageC();
            }
            case 4 -> {
                return new MessageParser(
                        ProtoMessageC.DEFAULT_INSTANCE);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                // Reads the volatile field once, then again under the class lock, so racing first
                // callers create only one parser.
                Parser result = parser;
                if (result == null) {
                    synchronized (ProtoMessageC.class) {
                        result = parser;
                        if (result == null) {
                            result = new MessageParser2(
                                    DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            }
        }
       // Arrow cases never fall through, so only request 2 or an unknown number reaches this
       // NullPointerException.
       throw null;
    }

    private static final ProtoMessageC DEFAULT_INSTANCE = new ProtoMessageC();
    private static volatile Parser parser;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageC.class, DEFAULT_INSTANCE);
    }
}
