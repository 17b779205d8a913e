/*
 * A message class in the generated lite protocol-buffer pattern, with a presence mask, an info
 * block, a revision number, a flag and a details block. It has no setters; all of its behavior
 * comes through dynamicMethod, which the base class calls with an operation code.
 */
package unnamed;

public final class ProtoMessageWithFlags extends GeneratedMessageBase implements Initializable {
	
    private int bitField0;
    private DetailsBlock info;
    private int revision;
    private boolean flag;
    private FlagDetails details;
    
    /**
     * Created and registered when the class loads, by the static block below.
     */
    private static final ProtoMessageWithFlags DEFAULT_INSTANCE;
    
    private static volatile Parser PARSER;
    
    @Override
    public final Object dynamicMethod(final int operation, final GeneratedMessageBase info) {
        // Codes are offset by one: 1 yields 1, 3 the schema object, 4 a new empty message, 5 a
        // DefaultBuilderB, 6 the default instance and 7 the parser.
        switch (operation - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
            	final String info2 = "";
                // The schema's object array carries DefaultValues.VERIFIER in its third slot,
                // between the other field entries.
                return new RawMessageInfo(ProtoMessageWithFlags.DEFAULT_INSTANCE, 
                		info2, new Object[] {
                	        ((Object)""),
                	        ((Object)""),
                	        ((Object)DefaultValues.VERIFIER),
                	        ((Object)""),
                	        ((Object)""),
                	        ((Object)"")
                			});
            }
            case 3: {
                return new ProtoMessageWithFlags();
            }
            case 4: {
                return new DefaultBuilderB(ProtoMessageWithFlags.DEFAULT_INSTANCE);
            }
            case 5: {
            	return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked creation under the class lock, so every caller shares one parser.
                final Parser parser = ProtoMessageWithFlags.PARSER;
                if (parser == null) {
                    Parser created;
                    synchronized (ProtoMessageWithFlags.class) {
                        created = ProtoMessageWithFlags.PARSER;
                        if (created == null) {
                            created = new MessageParser2(ProtoMessageWithFlags.DEFAULT_INSTANCE);
                            ProtoMessageWithFlags.PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            }
            default: {
                // Other codes, 2 among them, end in a NullPointerException.
                throw null;
            }
        }
    }
    
    static {
        registerDefaultInstance(ProtoMessageWithFlags.class, DEFAULT_INSTANCE = new ProtoMessageWithFlags());
    }
    
}
