/*
 * Lite message whose six list fields all start as ProtoListFactory.EMPTY. dispatch returns 1 for
 * op 1, and for ops 3 to 6 returns schema info, a new instance, a ForwardingMessageWrapper over
 * the default and the default instance.
 */
package unnamed;

public final class ProtoMessageE extends GeneratedMessage {
    public ProtoMessageE() {
        this.field1 = ProtoListFactory.EMPTY;
        this.field2 = ProtoListFactory.EMPTY;
        this.field3 = ProtoListFactory.EMPTY;
        this.field4 = ProtoListFactory.EMPTY;
        this.field5 = ProtoListFactory.EMPTY;
        this.field6 = ProtoListFactory.EMPTY;
    }

    private static final ProtoMessageE DEFAULT_INSTANCE;

    static {
        ProtoMessageE defaultInstance = new ProtoMessageE();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefault(ProtoMessageE.class, defaultInstance);
    }

    private ProtoList field1;
    private ProtoList field2;
    private ProtoList field3;
    private ProtoList field4;
    private ProtoList field5;
    private ProtoList field6;

    @Override
    public final Object dispatch(int op, GeneratedMessage schema) {
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", "", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new ProtoMessageE();
            case 4:
                return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Every other op, including 2 and 7, returns null instead of throwing.
                return null;
        }
    }
}
