/*
 * Declares a message with one repeated field, items. dynamicMethod serves the flag, info table,
 * instances, a ListMessageBuilder and the default. Unhandled operations return null.
 */
package unnamed;

public final class ListMessage3 extends GeneratedMessage {
    private static final ListMessage3 DEFAULT_INSTANCE = new ListMessage3();
    /**
     * Every instance starts sharing EmptyFieldList.EMPTY rather than allocating its own list.
     */
    private ProtoList2 items = EmptyFieldList.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(ListMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // ListEntry.class is passed in the table alongside the field entry.
                Object[] objects = {"", ListEntry.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ListMessage3();
            case 4:
                return new ListMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
