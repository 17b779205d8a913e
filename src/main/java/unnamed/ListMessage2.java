/*
 * Message class holding paging and sort fields plus a list field that starts as the shared
 * EmptyFieldList. Its dynamicMethod hands out its flag byte, schema info, a new instance, a
 * factory or the registered default.
 */
package unnamed;

public final class ListMessage2 extends GeneratedMessage {
    static {
        ListMessage2 instance = new ListMessage2();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(ListMessage2.class, instance);
    }

    private static final ListMessage2 defaultInstance;

    private Object extra;

    private int pageIndex;

    private int pageSize;

    private int sortOrder = 0;

    /**
     * Starts as the shared EmptyFieldList instance rather than as a fresh list per message.
     */
    private ProtoList2 emptyList = EmptyFieldList.INSTANCE;

    private int bitField;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Besides the string slots, the array carries the ProtoMessageSeven and
                // ProtoCardEntryMessage class literals, which go with the default instance into
                // RawMessageInfo2.
                Object[] objects = new Object[]{"", "", "", "", "", ProtoMessageSeven.class, "", ProtoCardEntryMessage.class};
                ListMessage2 instance = defaultInstance;
                return new RawMessageInfo2(instance,
                        "",
                        objects);
            case 3:
                return new ListMessage2();
            case 4:
                return new MessageFactory2(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
