/*
 * Message whose dispatchMethod keeps state in a byte flag. Case 0 returns the flag. Case 1 and
 * every unmatched code set it to 1 for a non-null instance and to 0 for null.
 */
package unnamed;

public final class LiteFlagMessage extends LiteMessageExtension {

    private static final LiteFlagMessage DEFAULT_INSTANCE;
    /**
     * Starts at 2, a value neither setting branch writes. For example, a fresh message answers
     * code 1 with 2, and after code 2 with a null instance it answers 0.
     */
    private byte flag = 2;

    static {
        LiteFlagMessage newInstance = new LiteFlagMessage();
        DEFAULT_INSTANCE = newInstance;
        LiteMessageBase.registerDefaultInstance(LiteFlagMessage.class, newInstance);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke, LiteMessageBase instance) {
        switch (methodToInvoke - 1) {
            case 0:
                return this.flag;
            case 1:
                this.flag = (byte) (instance == null ? 0 : 1);
                return null;
            case 2:
                // Unlike the other schema cases, no field object array is passed.
                return new MessageSchemaInfo2(DEFAULT_INSTANCE, "", null);
            case 3:
                return new LiteFlagMessage();
            case 4:
                return new OneofBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.flag = (byte) (instance == null ? 0 : 1);
                return null;
        }
    }
}
