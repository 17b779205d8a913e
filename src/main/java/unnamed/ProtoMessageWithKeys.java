/*
 * A message class in the generated lite protocol-buffer pattern, holding a count, a metadata
 * block, an enabled flag and an extra options block, plus a presence mask. Its only behavior is
 * dynamicMethod, through which the base class gets the default instance, a MessageFactory builder,
 * new instances, the schema and a shared parser.
 */
package unnamed;

public final class ProtoMessageWithKeys extends GeneratedMessageBase implements Initializable {
	 /**
	  * The single default message, assigned and registered by the static block when the class
	  * loads.
	  */
	 private static final ProtoMessageWithKeys DEFAULT_INSTANCE;
	    private static volatile Parser PARSER;
	    
	    private int bitField0;
	    private int count;
	    private DetailsBlock metadata;
	    private boolean enabled;
	    private ProtoOptions extra;
	    
	    @Override
	    public final Object dynamicMethod(final int operation, final GeneratedMessageBase info) {
	        // Subtracting one maps codes 1, 3, 4, 5, 6 and 7 to the initialized flag, schema, new
	        // message, builder, default instance and parser.
	        switch (operation - 1) {
	            case 0: {
	                return (byte)1;
	            }
	            case 2: {
	            	final String info2 = "";
	                return new RawMessageInfo(ProtoMessageWithKeys.DEFAULT_INSTANCE, 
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
	                return new ProtoMessageWithKeys();
	            }
	            case 4: {
	                return new MessageFactory(ProtoMessageWithKeys.DEFAULT_INSTANCE);
	            }
	            case 5: {
	            	return DEFAULT_INSTANCE;
	            }
	            case 6: {
	                // Read once into a local; only when it is null is the class lock taken and the
	                // field checked again before a parser is built.
	                final Parser parser = ProtoMessageWithKeys.PARSER;
	                if (parser == null) {
	                    Parser created;
	                    synchronized (ProtoMessageWithKeys.class) {
	                        created = ProtoMessageWithKeys.PARSER;
	                        if (created == null) {
	                            created = new MessageParser2(ProtoMessageWithKeys.DEFAULT_INSTANCE);
	                            ProtoMessageWithKeys.PARSER = created;
	                        }
	                    }
	                    return created;
	                }
	                return parser;
	            }
	            default: {
	                // Unhandled codes, 2 among them, throw a NullPointerException.
	                throw null;
	            }
	        }
	    }
	    
	    static {
	        registerDefaultInstance(ProtoMessageWithKeys.class, DEFAULT_INSTANCE = new ProtoMessageWithKeys());
	    }
	    
	
}
