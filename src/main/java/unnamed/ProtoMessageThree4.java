package unnamed;

public final class ProtoMessageThree4 extends ProtoBaseClass {
    private static final ProtoMessageThree4 DEFAULT_INSTANCE = new ProtoMessageThree4();

    private int bitField;

    /**
     * Message class holding one int and a presence bitfield, with its default instance registered
     * at class load. dynamicMethod takes only an index and yields the byte 1, LiteMessageInfo, a
     * new instance, a ProtoDefaultFactory or the default instance. Any other index throws
     * NullPointerException.
     */
    private int intValue;

    static {
        ProtoBaseClass.registerDefaultInstance(ProtoMessageThree4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ProtoStringTypes.VERIFIER};
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessageThree4();
            case 4:
                return new ProtoDefaultFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
