/*
 * Defines a message type whose default instance is created and registered with GeneratedMessage
 * when the class loads. dynamicMethod answers numbered requests with a flag, schema info naming
 * ItemList, ActionOption and ActionValue, a new instance, an ActionsMessageBuilder, or that
 * default.
 */
package unnamed;

public final class ActionsMessage extends GeneratedMessage {
    private static final ActionsMessage DEFAULT_INSTANCE;
    private Object value_;
    private int actionCase_ = 0;

    static {
        ActionsMessage actionsMessage = new ActionsMessage();
        DEFAULT_INSTANCE = actionsMessage;
        GeneratedMessage.registerDefaultInstance(ActionsMessage.class, actionsMessage);
    }

    /**
     * Switches on i minus 1, so an i of 1 yields the byte 1 and an i of 6 yields DEFAULT_INSTANCE;
     * an i of 2 or any unlisted value yields null.
     */
    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ItemList.class, ActionOption.class, ActionValue.class});
            case 3:
                return new ActionsMessage();
            case 4:
                return new ActionsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
