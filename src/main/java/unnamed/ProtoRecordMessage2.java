/*
 * Generated-style message with a version int and a timestamp long. dynamicMethod picks its answer
 * through nested comparisons of op minus one rather than a switch.
 */
package unnamed;

public final class ProtoRecordMessage2 extends GeneratedMessageBase implements Initializable {
    /**
     * The declaration initializer runs before the static block below, so registration receives an
     * instance that is already built.
     */
    private static final ProtoRecordMessage2 DEFAULT_INSTANCE = new ProtoRecordMessage2();
    private int bitField0;
    private int version;
    private long timestamp;

    private static volatile MessageParser parser;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoRecordMessage2.class, DEFAULT_INSTANCE);
    }

    // Dispatches on the requested operation, which is passed offset by one.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        int op = i - 1;
        Object initialized = (byte) 1;
        // Mapping of op minus one: 0 gives byte 1, 2 the descriptor, 3 a new message, 4 a
        // ForwardingMessage, 5 the default instance and 6 the parser; 1 and any other value reach
        // throw null.
        if(op != 0) {
            if(op == 2) {
                return new RawFieldInfo(ProtoRecordMessage2.DEFAULT_INSTANCE, "", new Object[]{"", "", DefaultValues2.INSTANCE, ""});
            }

            if(op == 3) {
                return new ProtoRecordMessage2();
            }

            if(op != 4) {
                if(op != 5) {
                    if(op != 6) {
                        throw null;
                    }

                    // The parser is created once under the class lock; the repeated read inside
                    // the lock keeps two threads from each creating one.
                    MessageParser current = ProtoRecordMessage2.parser;
                    if(current == null) {
                        synchronized(ProtoRecordMessage2.class) {
                            current = ProtoRecordMessage2.parser;
                            if(current == null) {
                                current = new MessageParser2(ProtoRecordMessage2.DEFAULT_INSTANCE);
                                ProtoRecordMessage2.parser = current;
                            }
                        }

                        return current;
                    }

                    return current;
                }

                return ProtoRecordMessage2.DEFAULT_INSTANCE;
            }

            return new ForwardingMessage(ProtoRecordMessage2.DEFAULT_INSTANCE);
        }

        return initialized;
    }
}
