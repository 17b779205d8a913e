/*
 * Declares a message with bitField0 and mode fields whose framework behaviour all goes through
 * dynamicMethod. An operation number selects the initialized flag, the field-info table, a fresh
 * instance, a builder, the shared default instance or the lazily built parser.
 */
package unnamed;

public final class CardOptionsMessage extends GeneratedMessageBase implements Initializable {
    private static final CardOptionsMessage DEFAULT_INSTANCE = new CardOptionsMessage();
    private int bitField0;
    private int mode;

    static {
        // Registers the single default instance once, at class load.
        GeneratedMessageBase.registerDefaultInstance(CardOptionsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        // Operation numbers start at 1, so method 1 maps to case 0. Method 2, and anything outside
        // 1 and 3 to 7, reaches default and throws a NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", DefaultValues.DEFAULT};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new CardOptionsMessage();
            case 4:
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // This is double-checked locking. The volatile read skips the lock once PARSER is
                // set, and the second read inside the lock stops two threads from each installing
                // a parser.
                Parser cached = PARSER;
                if (cached == null) {
                    Parser created;
                    synchronized (CardOptionsMessage.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return cached;
            }
            default:
                throw null;
        }
    }

    private static volatile Parser PARSER;
}
