/*
 * A generated message type with flags, a list of items, a label and a version, whose default
 * instance is registered when the class loads. dynamicMethod dispatches on a method number to
 * return a constant byte, schema info, a new instance, a factory or the default instance.
 */
package unnamed;

public final class MultiFieldMessage extends GeneratedMessage {
    private int flags;
    private ProtoList items;
    private String label;
    private int version;

    public MultiFieldMessage() {
        this.label = "";
        this.items = ProtoLists.EMPTY_LIST;
    }

    private static final MultiFieldMessage defaultInstance;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        // Numbers are shifted by one: method 1 returns byte 1, 3 the schema info, 4 a new
        // instance, 5 a factory and 6 the default; 2 and all others give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[5];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                objArr[3] = "";
                objArr[4] = CodeEnum.CODE_19;
                return new RawMessageInfo2(defaultInstance, "", objArr);
            case 3:
                return new MultiFieldMessage();
            case 4:
                return new InstanceFactoryB(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

    static {
        defaultInstance = new MultiFieldMessage();
        GeneratedMessage.registerDefaultInstance(MultiFieldMessage.class, defaultInstance);
    }
}
