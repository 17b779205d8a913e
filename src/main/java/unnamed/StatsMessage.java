/*
 * Message with timestamp, count and flags fields whose dynamicMethod serves its flag byte, schema
 * info carrying two verifier objects, a new instance, a builder, the default instance and one
 * lazily created parser.
 */
package unnamed;

public final class StatsMessage extends GeneratedMessageBase implements Initializable {
    static {
        StatsMessage instance = new StatsMessage();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(StatsMessage.class, instance);
    }

    private static final StatsMessage defaultInstance;

    private static volatile Parser PARSER;

    private long timestamp;

    private int count;

    private int flags;

    private int bitField;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", FieldSpecA.VERIFIER, "", "", DefaultValues.VERIFIER};
                StatsMessage instance = defaultInstance;
                return new RawMessageInfo(instance,
                        "",
                        objects);
            case 3:
                return new StatsMessage();
            case 4:
                return new MessageBuilderA(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                // Double-checked locking: the volatile read skips the lock once PARSER is set, and
                // the second read inside the lock stops two racing threads from each creating a
                // parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (StatsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(defaultInstance);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // throw null raises a NullPointerException, so method 2 and codes above 7 fail
                // instead of returning.
                throw null;
        }
    }
}
