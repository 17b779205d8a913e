/*
 * Message class with a registered default instance whose repeated fields start out as the shared
 * empty lists; dynamicMethod serves its generated-message operations.
 */
package unnamed;

public final class ItemListMessage extends GeneratedMessageBase implements Initializable {
    private static final ItemListMessage DEFAULT_INSTANCE;
    private long createdAt_;
    private long updatedAt_;
    private ItemListHeader item_;
    private int bitField0_;
    private ProtoListInterface entries_ = EmptyProtoList.EMPTY;
    private ItemList labels_ = EmptyItemList.EMPTY;
    private static volatile MessageParser PARSER;

    static {
        ItemListMessage itemListMessage = new ItemListMessage();
        DEFAULT_INSTANCE = itemListMessage;
        GeneratedMessageBase.registerDefaultInstance(ItemListMessage.class, itemListMessage);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // After the shift: 1 always reports 1, 3 returns message info naming the entry verifier
        // and ProtoMessageTwo, 4 a new instance, 5 a ForwardingMessage, 6 the default, 7 the
        // parser; any other id reaches throw null, which throws NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", "", EnumVerifiers.ENTRY_VERIFIER, "", "", "", ProtoMessageTwo.class};
            ItemListMessage itemListMessage = DEFAULT_INSTANCE;
            return new RawMessageInfo(itemListMessage, "", objArr);
        }
        if (i2 == 3) {
            return new ItemListMessage();
        }
        if (i2 == 4) {
            return new ForwardingMessage(DEFAULT_INSTANCE);
        }
        if (i2 != 5) {
            if (i2 != 6) {
                throw null;
            }
            // Double-checked locking: the volatile field is read, then checked again under the
            // class lock, so racing threads end up sharing one MessageParser2.
            MessageParser messageParser = PARSER;
            if (messageParser == null) {
                synchronized (ItemListMessage.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new MessageParser2(DEFAULT_INSTANCE);
                        PARSER = messageParser;
                    }
                }
            }
            return messageParser;
        }
        return DEFAULT_INSTANCE;
    }
}
