/*
 * A generated message holding a list of ItemEntry items. dynamicMethod answers the message
 * runtime's requests, numbered from 1: 1 returns the initialized byte, 3 field info, 4 a new
 * instance, 5 a builder factory and 6 the shared default. Request 2 and any unknown request return
 * null.
 */
package unnamed;

public final class ItemListMessage2 extends GeneratedMessage {
    private static final ItemListMessage2 DEFAULT_INSTANCE;
    /**
     * Starts on the shared empty list, so a new message needs no allocation until items are added.
     */
    private ProtoList2 items = EmptyFieldList.EMPTY;

    static {
        ItemListMessage2 message = new ItemListMessage2();
        DEFAULT_INSTANCE = message;
        GeneratedMessage.registerDefaultInstance(ItemListMessage2.class, message);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessage arg) {
        // The requests are numbered from 1, so mode - 1 gives the case index.
        switch (mode - 1) {
            case 0:
                return (byte) 1;

            case 1:
                break;

            case 2:
                Object[] fieldTags = {"", ItemEntry.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", fieldTags);

            case 3:
                return new ItemListMessage2();

            case 4:
                return new MessageFactory2(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }
}
