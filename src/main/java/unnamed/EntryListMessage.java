/*
 * Lite protobuf message holding a repeated field whose schema names EntryMessage as the element
 * class. A static block registers its shared default instance. dynamicMethod switches on method
 * minus one and answers codes 1 and 3 to 6: initialized as 1, schema info, a new instance, a
 * ReaderHostWrapper, or the default instance. Any other code gets null.
 */
package unnamed;

public final class EntryListMessage extends LiteMessageBase {
    private static final EntryListMessage defaultInstance = new EntryListMessage();
    /**
     * Starts as the shared empty list, so a new message holds no entries until the list is
     * replaced.
     */
    private ProtoList entries = EmptyFieldList.EMPTY;

    static {
        LiteMessageBase.registerDefaultInstance(EntryListMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase instance) {
        switch (method - 1) {
            case 0:
                return (byte) 1;

            case 2: {
                Object[] fields = {"", EntryMessage.class};
                EntryListMessage instanceRef = defaultInstance;
                return new LiteRawMessageInfo(instanceRef, "", fields);
            }

            case 3:
                return new EntryListMessage();

            case 4:
                return new ReaderHostWrapper(defaultInstance);

            case 5:
                return defaultInstance;

            default:
                return null;
        }
    }
}
