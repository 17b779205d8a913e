/*
 * Message whose single field starts as the shared empty list. dispatchMethod maps numbered
 * requests to an initialization byte, schema info, a new instance, a ProtoBuilder or the default
 * instance.
 */
package unnamed;

public final class LiteEmptyMessage extends LiteMessageBase {
    private static final LiteEmptyMessage DEFAULT_INSTANCE;
    private ProtoList items;

    static {
        LiteEmptyMessage newInstance = new LiteEmptyMessage();
        DEFAULT_INSTANCE = newInstance;
        LiteMessageBase.registerDefaultInstance(LiteEmptyMessage.class, newInstance);
    }

    public LiteEmptyMessage() {
        // Every instance, the default included, starts with the shared EMPTY_LIST rather than
        // null.
        this.items = ProtoListFactory.EMPTY_LIST;
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, LiteMessageBase instance1) {
        // Code 2 (case 1) and any unmatched code return null here instead of throwing.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objs = new Object[]{""};
                return new MessageSchemaInfo2(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new LiteEmptyMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
