/*
 * Answers integer-coded requests for a two-int message in handleMethod: the byte 1, a
 * RawMessageInfo with DefaultValues, a fresh instance, a MessageBuilder, the default instance, or
 * a MessageParser2. The parser is built on first request under the class lock and then shared.
 */
package unnamed;

public final class CountedMessage extends GeneratedMessageBase implements Initializable {
    private static volatile Parser parser;
    private static final CountedMessage DEFAULT_INSTANCE = new CountedMessage();
    private int zzf;
    private int zzg;

    static {
        // Placed after DEFAULT_INSTANCE because static initializers run in source order, so the
        // object registered here is already built.
        GeneratedMessageBase.registerDefaultInstance(CountedMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int i, GeneratedMessageBase generatedMessageBase) {
        Parser created;
        // After subtracting one, i of 1 returns byte 1; i of 2 and any i outside 1 to 7 falls to
        // default, which throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", DefaultValues.INSTANCE};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new CountedMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile read happens once on the fast path, and the second read inside the
                // synchronized block keeps a race from creating two parsers.
                Parser current = parser;
                if (current == null) {
                    synchronized (CountedMessage.class) {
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
