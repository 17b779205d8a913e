/*
 * Lite message with a header, two int fields, a name string and a repeated value list, with its
 * default instance registered at class load. dynamicMethod switches on method minus one. For code
 * 1 it returns the memoized initialization byte. For codes 3 to 6 it returns schema info, a new
 * instance, a NamedItemsMessageBuilder or the default instance. For any other code it stores 1 or
 * 0 in memoizedState, depending on whether instance is non-null.
 */
package unnamed;

public final class NamedItemsMessage extends LiteMessageBase {
    private static final NamedItemsMessage defaultInstance = new NamedItemsMessage();
    private int bitField;
    private HeaderInfo header;
    private int count;
    private int flags;
    /**
     * Starts at 2. Case 0 returns it as-is until the default branch overwrites it with 1 or 0.
     */
    private byte memoizedState = 2;
    private String name = "";
    private ValueList items = EmptyValueList.EMPTY;

    static {
        LiteMessageBase.registerDefaultInstance(NamedItemsMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase instance) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf(memoizedState);
            // Although this label comes before later cases, it matches only unlisted codes, for
            // example method 2 (switch value 1) or method 7.
            default: {
                memoizedState = (byte) (instance != null ? 1 : 0);
                return null;
            }
            case 2: {
                Object[] objects = {"", "", "", "", "", "", ProtoFieldType.DEFAULT};
                return new LiteRawMessageInfo(defaultInstance, "", objects);
            }
            case 3:
                return new NamedItemsMessage();

            case 4:
                return new NamedItemsMessageBuilder(defaultInstance);

            case 5:
                return defaultInstance;
        }
    }
}
