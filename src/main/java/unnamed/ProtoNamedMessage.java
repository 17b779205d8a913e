/*
 * dynamicMethod answers by number. n of 1 gives byte 1, 3 schema info, 4 a new instance, 5 a
 * MessageParser over the default, 6 the default and 7 the lazily created MessageParser2. Other n
 * throw NullPointerException.
 */
package unnamed;

public final class ProtoNamedMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoNamedMessage DEFAULT_INSTANCE;
    private static volatile ParserBase PARSER;
    private int bitField0_;
    private int bitField1_;
    private boolean bool_;
    private String name_;

    public ProtoNamedMessage() {
        super();
        // name_ starts empty, not null; bool_ and the bit fields start at false and zero.
        this.name_ = "";
    }
    
    @Override
    public final Object dynamicMethod(int n, final GeneratedMessageBase p) {
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new MessageSchemaInfo(ProtoNamedMessage.DEFAULT_INSTANCE, "", new Object[] {
                            "", "", DefaultValues.VERIFIER, "", ""
                        });
            }
            case 3: {
                return new ProtoNamedMessage();
            }
            case 4: {
                return new MessageParser(ProtoNamedMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoNamedMessage.DEFAULT_INSTANCE;
            }
            case 6: {
                // Lock-free fast path on the volatile field. The recheck under the class lock lets
                // only the first thread create the parser, and later callers get that same
                // instance.
                final ParserBase parser = ProtoNamedMessage.PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (ProtoNamedMessage.class) {
                    final ParserBase parser2 = ProtoNamedMessage.PARSER;
                    if (parser2 != null) {
                        return parser2;
                    }
                    ProtoNamedMessage.PARSER = new MessageParser2(ProtoNamedMessage.DEFAULT_INSTANCE);
                    return ProtoNamedMessage.PARSER;
                }
            }
        }
    }
    
    static {
        // The default is created and registered once, when the class is initialized.
        DEFAULT_INSTANCE = new ProtoNamedMessage();
        GeneratedMessageBase.registerDefaultInstance(ProtoNamedMessage.class, ProtoNamedMessage.DEFAULT_INSTANCE);
    }
}
