/*
 * Lite message whose only state is a repeated field, which starts as the shared EmptyFieldList
 * instance rather than null. dispatch serves its operations by code.
 */
package unnamed;

public final class SimpleProtoMessage extends MessageBase
{
    private static final SimpleProtoMessage DEFAULT_INSTANCE;
    private RepeatedField unknownFields;
    
    public SimpleProtoMessage() {
        this.unknownFields = EmptyFieldList.INSTANCE;
    }
    
    @Override
    public final Object dispatch(final int method, final MessageBase message) {
        // Code 1 returns byte 1, 3 the field table, 4 a new message, 5 a builder and 6 the default
        // instance; 2 and any unknown code return null.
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
                // The field table pairs the repeated field with ListItemMessage as its element
                // class.
                return new FieldInfoTable(SimpleProtoMessage.DEFAULT_INSTANCE, "", new Object[] { "", ListItemMessage.class });
            }
            case 5: {
                return SimpleProtoMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new SimpleMessageBuilder(SimpleProtoMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new SimpleProtoMessage();
            }
        }
    }
    
    static {
        MessageBase.registerDefault(SimpleProtoMessage.class, DEFAULT_INSTANCE = new SimpleProtoMessage());
    }
}
