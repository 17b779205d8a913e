/*
 * A message type with three nested blocks and a bit field. It uses integer-coded dynamicMethod
 * dispatch, and its parser is built lazily and then shared.
 */
package unnamed;

public final class NestedMessage extends GeneratedMessageBase implements Initializable {

    private static final NestedMessage DEFAULT_INSTANCE;
    /**
     * volatile, so a parser published inside the lock is seen fully by threads that read it
     * without locking.
     */
    private static volatile Parser PARSER;
    private int bitField;
    private ConfigBlock config;
    private ProtoDefaultsMessageB defaults;
    private DetailsBlock details;

    static {
        NestedMessage defaultgroupinstance = new NestedMessage();
        DEFAULT_INSTANCE = defaultgroupinstance;
        NestedMessage.registerDefaultInstance(NestedMessage.class, defaultgroupinstance);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessageBase whatToInfo) {
        // Codes are shifted by one: 1 reports initialized, 3 gives the descriptor, 4 a new
        // instance, 5 a builder, 6 the default instance and 7 the parser.
        switch(mode - 1) {
            case 0: {
                return ((byte)1);
            }
            case 2: {
                return new RawMessageInfo(NestedMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            }
            case 3: {
                return new NestedMessage();
            }
            case 4: {
                return new DefaultBuilderB(NestedMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return NestedMessage.DEFAULT_INSTANCE;
            }
            // Double-checked locking. The unlocked read serves the common case, and the second
            // read under the class lock makes sure only one MessageParser2 is stored, even if
            // several threads first see null.
            case 6: {
                Parser parser1 = NestedMessage.PARSER;
                if(parser1 == null) {
                    Parser parser0;
                    synchronized(NestedMessage.class) {
                        parser0 = NestedMessage.PARSER;
                        if(parser0 == null) {
                            MessageParser2 parser2 = new MessageParser2(NestedMessage.DEFAULT_INSTANCE);
                            NestedMessage.PARSER = parser2;
                            parser0 = parser2;
                        }
                    }
                    return parser0;
                }
                return parser1;
            }
            default: {
                // throw null raises a NullPointerException, so code 2 and any code without a case
                // fail here.
                throw null;
            }
        }
    }
}
