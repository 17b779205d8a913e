/*
 * A lite record message with two int fields and a string field that starts empty. dispatch(int)
 * answers requests keyed on i - 1, and the static block creates DEFAULT_INSTANCE and registers it
 * with ProtoBaseClass when the class loads.
 */
package unnamed;

public final class ProtoRecord extends ProtoBaseClass {
    private static final ProtoRecord DEFAULT_INSTANCE;
    private int version_;
    private int count_;
    private String label_ = "";

    @Override
    public final Object dispatch(int i) {
        // There is no parser case. i = 7, like i = 2 or any unknown value, reaches throw null and
        // raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] rawItems = {"", "", RecordEnumVerifiers.RECORD_VERIFIER, ""};
                ProtoRecord defaultInstance = DEFAULT_INSTANCE;
                return new ProtoRawInfoC(defaultInstance, "", rawItems);
            case 3:
                return new ProtoRecord();
            case 4:
                return new ProtoDefaultFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        ProtoRecord instance = new ProtoRecord();
        DEFAULT_INSTANCE = instance;
        ProtoBaseClass.registerDefaultInstance(ProtoRecord.class, instance);
    }
}
