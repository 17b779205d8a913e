/*
 * Answers integer-coded requests for one message type in handleMethod: the byte 1, a
 * RawMessageInfo over the default instance, a fresh instance, a MessageParser, the default
 * instance itself, or a shared MessageParser2. The default instance is registered with
 * GeneratedMessageBase when the class initializes, and the parser is created lazily once and then
 * reused.
 */
package unnamed;

public final class ArrayMessage extends GeneratedMessageBase implements Initializable {
    private static volatile Parser parser;
    private static final ArrayMessage DEFAULT_INSTANCE = new ArrayMessage();
    private ProtoList zzf = EmptyProtoList.EMPTY;

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already assigned here
        // and the registered object is never null.
        GeneratedMessageBase.registerDefaultInstance(ArrayMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int i, GeneratedMessageBase generatedMessageBase) {
        Parser created;
        // The code is shifted down by one, so i of 1 hits case 0; i of 2, and any i outside 1 to
        // 7, reaches default and throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", ListFieldSpec.INSTANCE};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ArrayMessage();
            case 4:
                return new MessageParser(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Reading the volatile field once keeps the fast path to a single read; the
                // re-read under the class lock stops two threads from each creating and publishing
                // a parser.
                Parser current = parser;
                if (current == null) {
                    synchronized (ArrayMessage.class) {
                        created = parser;
                        if (created == null) {
                            created = new MessageParser2(DEFAULT_INSTANCE);
                            parser = created;
                        }
                    }
                    return created;
                }
                return current;
            default:
                throw null;
        }
    }
}
