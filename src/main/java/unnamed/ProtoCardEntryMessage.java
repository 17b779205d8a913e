/*
 * Protobuf-lite style message with two strings, which start empty, three ints and a presence bit
 * field. All of its generic behaviour goes through dispatch, which picks the result by operation
 * code.
 */
package unnamed;

public final class ProtoCardEntryMessage extends MessageBase
{
    private static final ProtoCardEntryMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int firstValue;
    private String name;
    private String description;
    private int secondValue;
    private int thirdValue;
    
    public ProtoCardEntryMessage() {
        this.name = "";
        this.description = "";
    }
    
    @Override
    public final Object dispatch(final int method, final MessageBase message) {
        // Codes are shifted down by one. Code 1 returns byte 1, 3 the field table, 4 a new
        // message, 5 a builder on the default instance and 6 the default instance; 2 and any
        // unknown code return null.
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
                return new FieldInfoTable(ProtoCardEntryMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", "" });
            }
            case 5: {
                return ProtoCardEntryMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new CardEntryBuilder(ProtoCardEntryMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoCardEntryMessage();
            }
        }
    }
    
    static {
        // Creates and registers the shared default instance during class initialization, before
        // any dispatch call can return it.
        MessageBase.registerDefault(ProtoCardEntryMessage.class, DEFAULT_INSTANCE = new ProtoCardEntryMessage());
    }
}
