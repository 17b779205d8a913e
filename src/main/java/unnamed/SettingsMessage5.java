/*
 * Answers integer-coded requests in handleMethod for a message with two ints, a float, a byte
 * string and a string. It returns the byte 1, a RawMessageInfo2 description, a fresh instance, a
 * DefaultMessage or the registered default instance.
 */
package unnamed;

public final class SettingsMessage5 extends GeneratedMessage {
    private static final SettingsMessage5 DEFAULT_INSTANCE = new SettingsMessage5();
    private int zbd;
    private int zbe;
    private float zbh;
    /**
     * The byte string and string fields start at shared empty values rather than null, so a fresh
     * instance reads as empty.
     */
    private ByteStringEmpty zbf = ByteStringEmpty.EMPTY;
    private String zbg = "";

    static {
        GeneratedMessage.registerDefaultInstance(SettingsMessage5.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int i, GeneratedMessage generatedMessage) {
        // Codes are shifted down by one; i of 2 and any i outside 1 to 6 return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingsMessage5();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
