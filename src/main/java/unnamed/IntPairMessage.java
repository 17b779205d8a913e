/*
 * Message with two int fields, extending ProtoBaseClass. A default instance is registered at class
 * load. dynamicMethod answers status, schema, new instance, the default and ProtoDefaultFactory
 * requests.
 */
package unnamed;

public final class IntPairMessage extends ProtoBaseClass {

    private static final IntPairMessage DEFAULT_INSTANCE;

    private int first;
    private int second;

    static {
        DEFAULT_INSTANCE = new IntPairMessage();
        ProtoBaseClass.registerDefaultInstance(IntPairMessage.class, DEFAULT_INSTANCE);
    }

    public IntPairMessage() {
    }


    @Override
    public final Object dynamicMethod(int i) {
        // There is no parser case: codes 2 and 7 and any value outside the listed cases throw
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", ProtoStringTypes.verifier};
                return new ProtoRawInfoC(IntPairMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new IntPairMessage();
            case 5:
                return IntPairMessage.DEFAULT_INSTANCE;
            case 4:
                return new ProtoDefaultFactory(IntPairMessage.DEFAULT_INSTANCE);
            default:
                throw null;
        }
    }

    /**
     * Returns the same shared object that was registered at class load.
     */
    public static IntPairMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
