/*
 * Message type with five fields and a default instance registered at class load. dispatch answers
 * framework requests by number: it returns the memoized state, a schema description, a new
 * instance, a builder wrapper or the default instance.
 */
package unnamed;

public final class ProtoStateMessage extends GeneratedMessage {
	private static final ProtoStateMessage defaultInstance;
    private int flags;
    private String label;
    private String title;
    private ProtoSettingsHolder settings;
    private String sourceText;
    /**
     * Starts at 2 and becomes 1 or 0 once dispatch takes its fallback branch.
     */
    private byte memoizedInitialized = (byte)2;
	
    @Override
    public final Object dispatch(int methodToInvoke, GeneratedMessage arg1) {
        // Codes are shifted down by one, so 1 reads the memoized flag and 3 to 6 build or return
        // objects.
        switch (methodToInvoke - 1) {
            case 0: {
                return memoizedInitialized;
            }
            case 2: {
                return new RawMessageInfo2(ProtoStateMessage.defaultInstance, "", new Object[]{"", "", "", "", ""});
            }
            case 3: {
                return new ProtoStateMessage();
            }
            case 4: {
                return new ReaderHostWrapper(ProtoStateMessage.defaultInstance);
            }
            case 5: {
                return ProtoStateMessage.defaultInstance;
            }
        }
        // Any other code, including 2, stores 1 when arg1 is non-null and 0 otherwise, then
        // returns null.
        this.memoizedInitialized = (byte)((arg1 == null) ? 0 : 1);
        return null;
    }
	
	static {
		defaultInstance = new ProtoStateMessage();
        GeneratedMessage.registerDefaultInstance(ProtoStateMessage.class, ProtoStateMessage.defaultInstance);
	}
	
	public ProtoStateMessage() {
		super();
        this.label = "";
        this.title = "";
        this.sourceText = "";
	}
}
