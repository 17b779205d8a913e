/*
 * Message type with two int fields and two ProtoList2 fields; one of those lists is tied to
 * MessageB in its message info. A default instance is registered with GeneratedMessage on class
 * load. dynamicMethod supplies that default, a fresh instance, a ListMessageBuilder or message
 * info.
 */
package unnamed;

public final class ProtoListMessage2 extends GeneratedMessage {
    private static final ProtoListMessage2 defaultInstance;
    private int flags;
    private int id;
    private ProtoList2 items;
    private ProtoList2 otherItems;

    static {
        ProtoListMessage2 instance = new ProtoListMessage2();
        defaultInstance = instance;
        GeneratedMessage.registerDefaultInstance(ProtoListMessage2.class, instance);
    }

    public ProtoListMessage2() {
        // Both lists start as the single EmptyFieldList.EMPTY object, so every new message shares
        // it until a field is replaced.
        EmptyFieldList emptyFieldList = EmptyFieldList.EMPTY;
        this.items = emptyFieldList;
        this.otherItems = emptyFieldList;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage arg) {
        // The selector is matched as i - 1. This class has no parser case, so i = 7 and other
        // unmatched values return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", MessageB.class, "", ""};
                ProtoListMessage2 instance = ProtoListMessage2.defaultInstance;
                return new RawMessageInfo2(instance, "", objects);
            case 3:
                return new ProtoListMessage2();
            case 4:
                return new ListMessageBuilder(ProtoListMessage2.defaultInstance);
            case 5:
                return ProtoListMessage2.defaultInstance;
            default:
                return null;
        }
    }
}
