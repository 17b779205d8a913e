/*
 * Message with four float fields, all zero by default. dynamicMethod maps n of 1 to byte 1, 3 to
 * schema info, 4 to a new instance, 5 to a ForwardingMessageWrapper over the default and 6 to the
 * default. Every other n returns null.
 */
package unnamed;

public final class ProtoPointMessage extends LiteMessageBase {
    private static final ProtoPointMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private float offsetX_;
    private float offsetY_;
    private float scaleX_;
    private float scaleY_;
    
    public ProtoPointMessage() {
        super();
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
                return new RawMessageInfo2(ProtoPointMessage.DEFAULT_INSTANCE, "", new Object[] {
                            "", "", "", "", ""
                        });
            }
            case 3: {
                return new ProtoPointMessage();
            }
            case 4: {
                return new ForwardingMessageWrapper(ProtoPointMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoPointMessage.DEFAULT_INSTANCE;
            }
        }
    }
    
    static {
        // The default is created and registered once, at class initialization.
        LiteMessageBase.registerDefaultInstance(ProtoPointMessage.class, DEFAULT_INSTANCE = new ProtoPointMessage());
    }
}
