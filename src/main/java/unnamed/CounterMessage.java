/*
 * Holds two int fields and answers one dispatch method, o, which returns an object chosen by
 * operation number. Depending on the number, that object is a byte flag, a dw2 built from the
 * shared default instance, a fresh instance, an ak2 wrapping the default, the default itself, or
 * one ru2 created lazily and kept in PARSER. The static block registers the class and its default
 * instance through wu2.k when the class loads.
 */
package unnamed;

public final class CounterMessage extends wu2
        implements tv2 {
    private static final CounterMessage DEFAULT_INSTANCE = new CounterMessage();
    private static volatile zv2 PARSER = null;
    private int count_;
    private int limit_;

    static {
        wu2.k(
                CounterMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object o(int op, wu2 arg) {
        // The op is shifted down by one, so op 1 yields byte 1, op 3 the dw2, op 4 a new instance,
        // op 5 the ak2, op 6 the default and op 7 the parser; op 2 and every other value reach
        // default.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {
                        "", "", LimitVerifier.INSTANCE};
                CounterMessage message = DEFAULT_INSTANCE;
                return new dw2(message, "", objects);
            case 3:
                return new CounterMessage();
            case 4:
                return new ak2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                zv2 parser;
                // PARSER is volatile, so the second null check under the class lock sees a parser
                // another thread already stored, and only one ru2 gets created.
                if ((parser = PARSER) == null) {
                    synchronized (CounterMessage.class) {
                        if ((parser = PARSER) == null) {
                            PARSER = parser = new ru2(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                // Throwing null raises a NullPointerException, so an unsupported op fails at once.
                throw null;
        }
    }
}
