/*
 * Generated-message class with two ints, a float and a byte-string payload starting as
 * ByteStringEmpty.EMPTY; dynamicMethod answers framework requests by operation code.
 */
package unnamed;

public final class ValueSettingsMessage extends GeneratedMessage {

    private static final ValueSettingsMessage DEFAULT_INSTANCE;
    static {
        ValueSettingsMessage defaultInstance = new ValueSettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ValueSettingsMessage.class, defaultInstance);
    }
    private int limit;
    private float scale;
    private int count;
    private ByteStringEmpty payload = ByteStringEmpty.EMPTY;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        // Shifted by one: code 1 returns 1, 3 schema info, 4 a new instance, 5 a DefaultMessage
        // builder and 6 the shared default; code 2 and unknown codes return null, and no code
        // returns a parser.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ValueSettingsMessage();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

}
