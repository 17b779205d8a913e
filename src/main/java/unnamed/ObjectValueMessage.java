/*
 * A message type holding one untyped value with a case number, answering integer-coded
 * dynamicMethod requests.
 */
package unnamed;

public final class ObjectValueMessage extends ProtoLiteBase {
    private static final ObjectValueMessage DEFAULT_INSTANCE;
    private Object value;
    /**
     * Starts at 0, with value left null.
     */
    private int valueCase = 0;

    static {
        ObjectValueMessage objectValueMessage0 = new ObjectValueMessage();
        DEFAULT_INSTANCE = objectValueMessage0;
        ProtoLiteBase.registerDefaultInstance(ObjectValueMessage.class, objectValueMessage0);
    }

    @Override
    public final Object dynamicMethod(int mode, ProtoLiteBase whatToObj) {
        // After subtracting one, code 1 reports initialized, 3 gives the descriptor, 4 a new
        // instance, 5 a wrapper and 6 the default instance.
        switch(mode - 1) {
            case 0: {
                return ((byte)1);
            }
            case 2: {
                return new RawMessageInfo2(ObjectValueMessage.DEFAULT_INSTANCE, "", new Object[]{"", ""});
            }
            case 3: {
                return new ObjectValueMessage();
            }
            case 4: {
                return new ForwardingMessageWrapper(ObjectValueMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ObjectValueMessage.DEFAULT_INSTANCE;
            }
            // Code 2 and any code above 6 return null rather than throwing.
            default: {
                return null;
            }
        }
    }
}
