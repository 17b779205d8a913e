/*
 * Declares a message with flags, a list and a name on ProtoBaseClass. Its one-argument
 * dynamicMethod answers the flag, info table, instances, a ProtoDefaultFactory and the default.
 */
package unnamed;

public final class NameMessage extends ProtoBaseClass {
    private static final NameMessage DEFAULT_INSTANCE = new NameMessage();
    private int bitField0;
    private int flags;
    /**
     * Starts on the shared MutableObjectArrayList.EMPTY_LIST, and name starts as an empty string.
     */
    private ProtoObjectList items = MutableObjectArrayList.EMPTY_LIST;
    private String name = "";

    static {
        ProtoBaseClass.registerDefaultInstance(NameMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", ""};
                return new ProtoRawInfoC(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new NameMessage();
            case 4:
                return new ProtoDefaultFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any operation other than 1 and 3 to 6 throws a NullPointerException here.
                throw null;
        }
    }
}
