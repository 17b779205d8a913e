/*
 * Lite message with a registered default instance, three strings, two ints, a long and an item
 * list. dispatch returns 1 for op 1. For ops 3 to 7 it returns schema info, a new instance, a
 * MessageParser over the default, the default instance and the lazily made shared parser.
 */
package unnamed;

public final class ProtoMessageD2 extends GeneratedMessageBase implements Initializable {
    public ProtoMessageD2() {
        // items starts as the shared EmptyItemList; the string fields get their initial values
        // before this body runs, even though they are declared below it.
        this.items = EmptyItemList.INSTANCE;
    }

    private static final ProtoMessageD2 DEFAULT_INSTANCE;

    static {
        ProtoMessageD2 obj = new ProtoMessageD2();
        DEFAULT_INSTANCE = obj;
        GeneratedMessageBase.registerDefault(ProtoMessageD2.class, obj);
    }

    private int bitField0;
    private long timestamp;

    @Override
    public final Object dispatch(int op, GeneratedMessageBase schema) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] arr = {"", "", "", "", "", ResultKind.KIND_15, "", ItemEntryMessage.class, "", "", ResultKind.KIND_17};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", arr);
            case 3:
                return new ProtoMessageD2();
            case 4:
                return new MessageParser(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked: PARSER is volatile and is read again under the class lock before
                // one is created.
                Parser obj = PARSER;
                if (obj == null) {
                    synchronized (ProtoMessageD2.class) {
                        obj = PARSER;
                        if (obj == null) {
                            obj = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = obj;
                        }
                    }
                }
                return obj;
            default:
                throw null;
        }
    }

    private String name = "";
    private String label = "";
    private String description = "";
    private int flags;
    private int count;
    private ItemList items;
    private static volatile Parser PARSER;
}
