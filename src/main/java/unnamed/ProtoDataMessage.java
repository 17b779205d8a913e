/*
 * Message class whose dynamicMethod answers by number. n of 1 returns byte 1, 3 a schema info over
 * the default instance, 4 a fresh instance, 5 a DefaultBuilderB, 6 the shared default and 7 the
 * parser. Any other n throws NullPointerException. The static block creates and registers the
 * default once at class load.
 */
package unnamed;

public final class ProtoDataMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoDataMessage DEFAULT_INSTANCE;
    private static volatile ParserBase PARSER;
    private int bitField0_;
    private int bitField1_;
    private int bitField2_;
    private int bitField3_;
    private int bitField4_;
    private int bitField5_;
    private int bitField6_;

    public ProtoDataMessage() {
        super();
    }
    
    @Override
    public final Object dynamicMethod(int n, GeneratedMessageBase p) {
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                final Object[] array = {
                    "", "", ResultKind.KIND_8, "", ResultKind.KIND_9, "", "", "", ""
                };
                return new MessageSchemaInfo(ProtoDataMessage.DEFAULT_INSTANCE, "", array);
            }
            case 3: {
                return new ProtoDataMessage();
            }
            case 4: {
                return new DefaultBuilderB(ProtoDataMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoDataMessage.DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked creation: the volatile read returns an existing parser without
                // locking. The recheck under the class lock stops two threads from each creating
                // one.
                final ParserBase parser = ProtoDataMessage.PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (ProtoDataMessage.class) {
                    final ParserBase parser2 = ProtoDataMessage.PARSER;
                    if (parser2 != null) {
                        return parser2;
                    }
                    ProtoDataMessage.PARSER = new MessageParser2(ProtoDataMessage.DEFAULT_INSTANCE);
                    return ProtoDataMessage.PARSER;
                }
            }
        }
    }
    
    static {
        // DEFAULT_INSTANCE is assigned before registration, and dynamicMethod hands out this same
        // object afterwards.
        DEFAULT_INSTANCE = new ProtoDataMessage();
        GeneratedMessageBase.registerDefaultInstance(ProtoDataMessage.class, ProtoDataMessage.DEFAULT_INSTANCE);
    }
}
