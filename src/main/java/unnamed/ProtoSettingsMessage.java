/*
 * Lite message with an int mode that starts at 1, a boolean flag and a presence bit field.
 * dispatch serves its operations by code, and newBuilder obtains a WrappedMessage builder from the
 * default instance.
 */
package unnamed;

public final class ProtoSettingsMessage extends MessageBase
{
    private static final ProtoSettingsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int mode;
    private boolean enabled;
    
    public ProtoSettingsMessage() {
        this.mode = 1;
    }
    
    public static WrappedMessage newBuilder() {
        return (WrappedMessage)ProtoSettingsMessage.DEFAULT_INSTANCE.createBuilder();
    }
    
    /**
     * Sets mode to 1 and also sets bit 0 of bitField0, marking the field present even though 1 is
     * the value the constructor already gives.
     */
    public static void setDefaultMode(final ProtoSettingsMessage protoSettingsMessage) {
        protoSettingsMessage.mode = 1;
        protoSettingsMessage.bitField0 |= 0x1;
    }
    
    @Override
    public final Object dispatch(final int method, final MessageBase message) {
        // Uses the same code mapping as the other messages. Code 5 yields a WrappedMessage
        // builder, and the field table includes SettingsMode.VERIFIER among its entries.
        switch (method - 1) {
            default: {
                return null;
            }
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new FieldInfoTable(ProtoSettingsMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", SettingsMode.VERIFIER, "" });
            }
            case 5: {
                return ProtoSettingsMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new WrappedMessage(ProtoSettingsMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoSettingsMessage();
            }
        }
    }
    
    static {
        MessageBase.registerDefault(ProtoSettingsMessage.class, DEFAULT_INSTANCE = new ProtoSettingsMessage());
    }
}
