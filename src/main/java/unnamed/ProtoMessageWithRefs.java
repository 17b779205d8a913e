/*
 * A message class in the generated lite protocol-buffer pattern that nests three sub-messages,
 * header, body and footer, tracked by a presence mask. The base class drives it through
 * dynamicMethod, which hands out the schema, new instances, a DefaultBuilderB builder, the default
 * instance and a lazily built parser.
 */
package unnamed;

public final class ProtoMessageWithRefs extends GeneratedMessageBase implements Initializable {
	/**
	 * Assigned by the static initializer, which also registers it with the base class.
	 */
	private static final ProtoMessageWithRefs DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    private int bitField0;
    private ConfigBlock header;
    private ProtoDefaultsMessageB body;
    private DetailsBlock footer;
    
    @Override
    public final Object dynamicMethod(final int operation, final GeneratedMessageBase info) {
        // Codes 1 through 7 are shifted to cases 0 through 6; code 1 returns 1, and code 2 has no
        // case.
        switch (operation - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
            	final String info2 = "";
                return new RawMessageInfo(ProtoMessageWithRefs.DEFAULT_INSTANCE, 
                		info2, new Object[] {
                	        ((Object)""),
                	        ((Object)""),
                	        ((Object)""),
                	        ((Object)"")
                			});
            }
            case 3: {
                return new ProtoMessageWithRefs();
            }
            case 4: {
                return new DefaultBuilderB(ProtoMessageWithRefs.DEFAULT_INSTANCE);
            }
            case 5: {
            	return DEFAULT_INSTANCE;
            }
            case 6: {
                // Lazily built parser shared by all callers, guarded by double-checked locking on
                // the class.
                final Parser parser = ProtoMessageWithRefs.PARSER;
                if (parser == null) {
                    Parser created;
                    synchronized (ProtoMessageWithRefs.class) {
                        created = ProtoMessageWithRefs.PARSER;
                        if (created == null) {
                            created = new MessageParser2(ProtoMessageWithRefs.DEFAULT_INSTANCE);
                            ProtoMessageWithRefs.PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            }
            default: {
                throw null;
            }
        }
    }
    
    static {
        registerDefaultInstance(ProtoMessageWithRefs.class, DEFAULT_INSTANCE = new ProtoMessageWithRefs());
    }
    
}
