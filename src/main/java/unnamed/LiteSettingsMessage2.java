/*
 * Message with a state, a ratio and a ContactInfo payload. dispatchMethod maps numbered requests
 * to an initialization byte, schema info, a new instance, a NestedBuilder or the default instance.
 */
package unnamed;

public final class LiteSettingsMessage2 extends LiteMessageBase {
    private static final LiteSettingsMessage2 DEFAULT_INSTANCE;
    private int state;
    private double ratio;
    private ContactInfo payload;

    static {
        LiteSettingsMessage2 newInstance = new LiteSettingsMessage2();
        DEFAULT_INSTANCE = newInstance;
        LiteMessageBase.registerDefaultInstance(LiteSettingsMessage2.class, newInstance);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, LiteMessageBase instance) {
        // Code 2 and unmatched codes return null rather than throwing.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objs = new Object[]{"", "", ""};
                return new MessageSchemaInfo2(DEFAULT_INSTANCE, "", objs);
            case 3:
                return new LiteSettingsMessage2();
            case 4:
                return new NestedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
