/*
 * Message that holds a bit field, three list fields, a long timestamp and an int size. Class
 * loading registers one default instance. dynamicMethod maps one-based operation codes to a status
 * byte, schema info, a new instance, a ProtoHelperC, the default instance or a parser. The parser
 * is created once, behind a lock.
 */
package unnamed;

public final class ListMessage extends GeneratedMessageBase implements Initializable {

    private static final ListMessage DEFAULT_INSTANCE;

    private int bitField;
    private ProtoListInterface first;
    private ProtoListInterface second;
    private ProtoListInterface third;
    private long timestamp;
    private int size;


    static {
        DEFAULT_INSTANCE = new ListMessage();
        GeneratedMessageBase.registerDefaultInstance(ListMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * The chained assignments make all three fields reference the one EmptyProtoList.EMPTY object
     * until a field is reassigned.
     */
    public ListMessage() {
        first = EmptyProtoList.EMPTY;
        second = first;
        third = second;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        // Subtracting one maps code 1 to case 0 and code 7 to case 6. Code 2 and all other values
        // fall to default and throw NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", FieldSpecA.listVerifier, "", FieldSpecA.listVerifier, "", FieldSpecA.listVerifier, ""};
                return new RawMessageInfo(ListMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ListMessage();
            case 5:
                return ListMessage.DEFAULT_INSTANCE;
            case 4:
                return new ProtoHelperC(ListMessage.DEFAULT_INSTANCE);
            case 6:
                // Double-checked locking on the volatile PARSER ensures that concurrent first
                // requests end up sharing one MessageParser2 built on the default instance.
                final Parser parser2 = ListMessage.PARSER;
                if (parser2 == null) {
                    synchronized (ListMessage.class) {
                        Parser eParser = ListMessage.PARSER;
                        if (eParser == null) {
                            ListMessage.PARSER = (Parser) (eParser = new MessageParser2(ListMessage.DEFAULT_INSTANCE));
                        }
                        return eParser;
                    }
                }
                return parser2;
            default:
                throw null;
        }
    }

    private static volatile Parser PARSER;

}
