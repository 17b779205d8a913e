/*
 * Message type with no fields whose default instance is built and registered with ProtoBaseClass
 * at class load, exposed through getDefaultInstance and returned by dynamicMethod for mode 6.
 */
package unnamed;

public final class ProtoMessageFive3 extends ProtoBaseClass {
    private static final ProtoMessageFive3 DEFAULT_INSTANCE;

    static {
        ProtoMessageFive3 instance = new ProtoMessageFive3();
        DEFAULT_INSTANCE = instance;
        ProtoBaseClass.registerDefaultInstance(ProtoMessageFive3.class, instance);
    }

    public static ProtoMessageFive3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int mode) {
        // Mode 2 and any mode from 7 up reach default, where throw null raises a
        // NullPointerException instead of returning a value.
        switch (mode - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoRawInfoC(DEFAULT_INSTANCE, "", null);
            case 3:
                return new ProtoMessageFive3();
            case 4:
                return new ProtoDefaultFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
