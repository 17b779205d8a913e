/*
 * Generated-message class holding a string, two ints and a boolean, whose dynamicMethod serves the
 * framework's per-operation requests, including a lazily created shared parser.
 */
package unnamed;

public final class StringValueMessage2 extends GeneratedMessageBase implements Initializable {
    private static final StringValueMessage2 DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    static {
        StringValueMessage2 defaultInstance = new StringValueMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(StringValueMessage2.class, defaultInstance);
    }
    private String text = "";
    private int firstValue;
    private int secondValue;
    private boolean flag;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageLite) {
        // Codes are shifted by one: 1 returns 1, 3 schema info whose object list includes
        // DefaultValues.VERIFIER, 4 a new instance, 5 a builder, 6 the default and 7 the parser;
        // code 2 and unknown codes throw NullPointerException through throw null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objArr = {"", "", DefaultValues.VERIFIER, "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new StringValueMessage2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: PARSER is volatile so a parser published inside the lock
                // is seen fully built by other threads, and the second read keeps two threads from
                // each creating one.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (StringValueMessage2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

}
