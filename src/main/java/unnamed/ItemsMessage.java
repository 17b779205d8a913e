/*
 * Declares a message type with one list field, initially EmptyFieldList.EMPTY, and registers its
 * default instance with GeneratedMessage when the class loads.
 */
package unnamed;

public final class ItemsMessage extends GeneratedMessage {
    private static final ItemsMessage defaultInstance = new ItemsMessage();
    private ProtoList2 items = EmptyFieldList.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(ItemsMessage.class, defaultInstance);
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage generatedMessage) {
        // The selector is shifted down by one. Selector 1 gives 1, 3 schema info naming NoteProto,
        // 4 a new instance, 5 a ReaderHostWrapper, 6 the default, and anything else null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", NoteProto.class};
            ItemsMessage itemsMessage = defaultInstance;
            return new RawMessageInfo2(itemsMessage, "", objArr);
        } else if (i2 != 3) {
            if (i2 == 4) {
                return new ReaderHostWrapper(defaultInstance);
            }
            if (i2 != 5) {
                return null;
            }
            return defaultInstance;
        } else {
            return new ItemsMessage();
        }
    }
}
