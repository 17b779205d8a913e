/*
 * A message type with a flag, two strings and an item list. It uses integer-coded dynamicMethod
 * dispatch and a lazily created parser shared by all callers.
 */
package unnamed;

public final class StringOptionsMessage extends GeneratedMessageBase implements Initializable {

    private static final StringOptionsMessage DEFAULT_INSTANCE;
    /**
     * volatile, so a parser stored under the lock is fully visible to threads that read it without
     * locking.
     */
    private static volatile Parser PARSER = null;
    private int bitField0;
    private boolean enabled_;
    private String name_;
    private ItemList items_;
    private String label_;

    static {
        StringOptionsMessage stringOptionsProto2 = new StringOptionsMessage();
        DEFAULT_INSTANCE = stringOptionsProto2;
        GeneratedMessageBase.registerDefaultInstance(StringOptionsMessage.class, stringOptionsProto2);
    }

    /**
     * Both strings start as the same empty string and the list as the shared empty item list, so a
     * new message holds no null in these fields.
     */
    public StringOptionsMessage() {
        super();
        String s = "";
        this.name_ = s;
        this.items_ = EmptyItemList.EMPTY;
        this.label_ = s;
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessageBase whatToInfo) {
        // Codes are shifted by one: code 1 reports initialized, 3 gives the descriptor, 4 a new
        // instance, 5 a builder, 6 the default instance and 7 the parser.
        switch(mode - 1) {
            case 0: {
                return ((byte)1);
            }
            case 2: {
                return new RawMessageInfo(StringOptionsMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            case 3: {
                return new StringOptionsMessage();
            }
            case 4: {
                return new MessageBuilder(StringOptionsMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return StringOptionsMessage.DEFAULT_INSTANCE;
            }
            // Double-checked locking. A non-null unlocked read returns at once. Otherwise the
            // class lock is taken and PARSER is read again, so two threads that both saw null
            // still store only one MessageParser2.
            case 6: {
                Parser parser1 = StringOptionsMessage.PARSER;
                if(parser1 == null) {
                    Parser parser0;
                    synchronized(StringOptionsMessage.class) {
                        parser0 = StringOptionsMessage.PARSER;
                        if(parser0 == null) {
                            MessageParser2 parser2 = new MessageParser2(StringOptionsMessage.DEFAULT_INSTANCE);
                            StringOptionsMessage.PARSER = parser2;
                            parser0 = parser2;
                        }
                    }
                    return parser0;
                }
                return parser1;
            }
            default: {
                // throw null raises a NullPointerException, so code 2 and unknown codes fail here.
                throw null;
            }
        }
    }
}
