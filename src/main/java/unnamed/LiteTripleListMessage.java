/*
 * Message with three item lists. dispatchMethod maps numbered requests to an initialization byte,
 * schema info, a new instance, a MessageBuilder, the default instance or a lazily created shared
 * parser. The default instance is created and registered when the class loads.
 */
package unnamed;

public final class LiteTripleListMessage extends GeneratedMessageBase implements Initializable {
    private static final LiteTripleListMessage DEFAULT_INSTANCE;
    private static volatile ParserBase PARSER;
    private ItemList first;
    private ItemList second;
    private ItemList third;

    static {
        LiteTripleListMessage newInstance = new LiteTripleListMessage();
        DEFAULT_INSTANCE = newInstance;
        GeneratedMessageBase.registerDefaultInstance(LiteTripleListMessage.class, newInstance);
    }

    public LiteTripleListMessage() {
        // All three fields point to the one shared EmptyItemList.EMPTY, so a fresh message
        // allocates no lists of its own.
        ItemList emptyList = EmptyItemList.EMPTY;
        this.first = emptyList;
        this.second = emptyList;
        this.third = emptyList;
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, GeneratedMessageBase instance1) {
        // Codes are one-based. Code 2 and codes outside 1 to 7 fall to default and throw
        // NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Each of the three list entries is followed by ItemEntryMessage.class, the
                // element type paired with it in the schema.
                Object[] objs = new Object[]{"", ItemEntryMessage.class, "", ItemEntryMessage.class, "", ItemEntryMessage.class};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new LiteTripleListMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ParserBase par1 = PARSER;
                if (par1 == null) {
                    // Double-checked: the re-read under the lock keeps concurrent first calls from
                    // storing two parsers.
                    synchronized (LiteTripleListMessage.class) {
                        par1 = PARSER;
                        if (par1 == null) {
                            par1 = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = par1;
                        }
                    }
                }

                return par1;
            default:
                throw null;
        }
    }
}
