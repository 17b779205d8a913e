/*
 * Declares a message with two string fields, both starting empty, plus a bit field. It registers
 * its default instance at class load, and dispatch serves schema info, builders and one shared
 * parser.
 */
package unnamed;

public final class StringPairMessage extends GeneratedMessageBase implements Initializable {
    private static final StringPairMessage defaultInstance = new StringPairMessage();
    /**
     * Volatile, so that a parser stored inside the synchronized block is seen fully built by
     * threads that read it without the lock.
     */
    private static volatile Parser parser;
    private int bitField0;
    private String key_ = "";
    private String value_ = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(StringPairMessage.class, defaultInstance);
    }

    @Override
    public final Object dispatch(int i, GeneratedMessageBase generatedMessageBase) {
        // Selector 1 gives 1, 3 schema info, 4 a new instance, 5 a MessageBuilderA, 6 the default,
        // and 7 the parser. Any other selector reaches throw null, which raises
        // NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", ""};
            StringPairMessage stringPairMessage = defaultInstance;
            return new RawMessageInfo(stringPairMessage, "", objArr);
        } else if (i2 != 3) {
            if (i2 == 4) {
                return new MessageBuilderA(defaultInstance);
            }
            if (i2 != 5) {
                if (i2 == 6) {
                    // lazily created parser, double-checked locking
                    Parser parser2 = parser;
                    if (parser2 == null) {
                        synchronized (StringPairMessage.class) {
                            // Reread under the lock, so that a thread which waited here uses the
                            // parser another thread just built rather than creating a second.
                            parser2 = parser;
                            if (parser2 == null) {
                                parser2 = new MessageParser2(defaultInstance);
                                parser = parser2;
                            }
                        }
                    }
                    return parser2;
                }
                throw null;
            }
            return defaultInstance;
        } else {
            return new StringPairMessage();
        }
    }
}
