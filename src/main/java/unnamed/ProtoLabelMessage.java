/*
 * Message class whose dynamicMethod maps n of 1 to byte 1, 3 to schema info, 4 to a new instance,
 * 5 to a DefaultMessage and 6 to the shared default. Every other n, including 7, returns null. The
 * static block creates and registers the default once.
 */
package unnamed;

public final class ProtoLabelMessage extends LiteMessageBase {
    private static final ProtoLabelMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private float offset_;
    private String label_;
    private float size_;
    private int size_0;
    
    public ProtoLabelMessage() {
        super();
        // The label starts empty rather than null; the float and int fields start at zero.
        this.label_ = "";
        
    }
    
    public static ProtoLabelMessage getDefaultInstance() {
        return ProtoLabelMessage.DEFAULT_INSTANCE;
    }
    
    @Override
    public final Object dynamicMethod(final int n, final LiteMessageBase message) {
        switch (n - 1) {
            default: {
                return null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new RawMessageInfo2(ProtoLabelMessage.DEFAULT_INSTANCE, "", new Object[] {
                            "", "", ProtoFieldType.VERIFIER, "", "", ""
                        });
            }
            case 3: {
                return new ProtoLabelMessage();
            }
            case 4: {
                return new DefaultMessage(ProtoLabelMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoLabelMessage.DEFAULT_INSTANCE;
            }
        }
    }
    
    static {
        LiteMessageBase.registerDefaultInstance(ProtoLabelMessage.class, DEFAULT_INSTANCE = new ProtoLabelMessage());
    }
}
