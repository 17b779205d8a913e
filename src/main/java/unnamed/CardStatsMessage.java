/*
 * Declares a generated message type with a list, a string and numeric fields, registered as a
 * default instance when the class loads. invokeOperation maps 1-based request codes to a constant
 * 1, schema info, a new instance, a CardStatsBuilder or the default instance.
 */
package unnamed;

public final class CardStatsMessage extends GeneratedMessage {
    private static final CardStatsMessage DEFAULT_INSTANCE;
    private int zbd;
    private int zbf;
    private int zbg;
    private float zbi;
    private ProtoList2 zbe;
    private String zbh;

    static {
        CardStatsMessage defaultInstance = new CardStatsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefault(CardStatsMessage.class, defaultInstance);
    }

    {
        // The list starts as the shared EmptyFieldList.INSTANCE and the string as empty, not null.
        this.zbe = EmptyFieldList.INSTANCE;
        this.zbh = "";
    }

    @Override
    public final Object invokeOperation(int i, GeneratedMessage generatedMessage) {
        int i2 = i - 1;
        Object result;
        switch (i2) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfoV1(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                result = new CardStatsMessage();
                break;
            case 4:
                result = new CardStatsBuilder(DEFAULT_INSTANCE);
                break;
            case 5:
                return DEFAULT_INSTANCE;
            // Unmatched codes, including 2, return null without touching any field.
            default:
                return null;
        }
        return result;
    }
}
