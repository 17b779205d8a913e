/*
 * Lite message with a header, a text string and two repeated fields. dynamicMethod returns the
 * memoized initialization byte for code 1. For codes 3 to 6 it returns schema info, a new
 * instance, a LiteMessageBuilder or the default instance. For any other code it stores 1 or 0
 * depending on whether instance is non-null. The default instance is registered when the class
 * loads.
 */
package unnamed;

public final class TextListMessage extends LiteMessageBase {
    private static final TextListMessage defaultInstance = new TextListMessage();
    private int bitField;
    private MessageHeader header;
    private byte memoizedState = 2;
    private String text = "";
    private ProtoList items = EmptyFieldList.EMPTY;
    /**
     * Initialized from items, so both repeated fields begin as the same shared EMPTY list.
     */
    private ProtoList secondaryItems = items;

    static {
        LiteMessageBase.registerDefaultInstance(TextListMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase instance) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf(memoizedState);
            default: {
                memoizedState = (byte) (instance != null ? 1 : 0);
                return null;
            }
            case 2: {
                Object[] objects = {"", "", "", "", ""};
                return new LiteRawMessageInfo(defaultInstance, "", objects);
            }
            case 3:
                return new TextListMessage();

            case 4:
                return new LiteMessageBuilder(defaultInstance);

            case 5:
                return defaultInstance;
        }
    }
}
