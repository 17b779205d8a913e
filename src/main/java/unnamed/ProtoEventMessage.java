/*
 * A message class in the generated lite protocol-buffer pattern, holding a timestamp, options and
 * settings, with a bit mask that records which fields were set. The static setters write a field
 * together with its mask bit. The base class calls dynamicMethod to get the builder, parser,
 * default instance and schema.
 */
package unnamed;

public final class ProtoEventMessage extends GeneratedMessageBase implements Initializable {
    /**
     * Presence bits: 0x1 for options, 0x2 for settings and 0x4 for timestamp; setting all three
     * gives 0x7.
     */
    private int bitField0;
    private long timestamp;
    private EventOptions options;
    private EventSettings settings;
    
    private static final ProtoEventMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    
    /**
     * Returns a new builder created from the default instance, not the instance itself.
     */
    public static DefaultBuilderA getDefaultInstance() {
        return (DefaultBuilderA)DEFAULT_INSTANCE.createBuilder();
    }
    
    static {
        // The shared default instance is created and registered with the base class when the class
        // loads.
        registerDefaultInstance(ProtoEventMessage.class, DEFAULT_INSTANCE = new ProtoEventMessage());
    }
    
    public static void setOptions(ProtoEventMessage messageInfo, EventOptions options) {
    	messageInfo.options = options;
        messageInfo.bitField0 |= 0x1;
    }
    
    public static void setSettings(ProtoEventMessage messageInfo, EventSettings settings) {
    	messageInfo.settings = settings;
        messageInfo.bitField0 |= 0x2;
    }
    
    public static void setTimestamp(ProtoEventMessage messageInfo, long timestamp) {
        messageInfo.bitField0 |= 0x4;
        messageInfo.timestamp = timestamp;
    }
    
    @Override
    public final Object dynamicMethod(final int operation, final GeneratedMessageBase info) {
        // Operation codes are shifted down by one: 1 reports the initialized state as 1, 3 the
        // schema, 4 a new message, 5 a builder, 6 the default instance and 7 the parser.
        switch (operation - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
            	final String info2 = "";
                return new RawMessageInfo(ProtoEventMessage.DEFAULT_INSTANCE, 
                		info2, new Object[] {
                	        ((Object)""),
                	        ((Object)""),
                	        ((Object)""),
                	        ((Object)"")
                			});
            }
            case 3: {
                return new ProtoEventMessage();
            }
            case 4: {
                return new DefaultBuilderA(ProtoEventMessage.DEFAULT_INSTANCE);
            }
            case 5: {
            	return DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is built lazily once; the volatile field and the second check under
                // the class lock keep concurrent callers from building two.
                final Parser parser = ProtoEventMessage.PARSER;
                if (parser == null) {
                    Parser created;
                    synchronized (ProtoEventMessage.class) {
                        created = ProtoEventMessage.PARSER;
                        if (created == null) {
                            created = new MessageParser2(ProtoEventMessage.DEFAULT_INSTANCE);
                            ProtoEventMessage.PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            }
            default: {
                // Any other code, 2 included, throws a NullPointerException, because throwing null
                // does that.
                throw null;
            }
        }
    }
}
