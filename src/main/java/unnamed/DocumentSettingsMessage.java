/*
 * Generated message that holds a width, a height and a grid of columns and rows.
 */
package unnamed;

public final class DocumentSettingsMessage
        extends GeneratedMessage {
    private static final DocumentSettingsMessage DEFAULT_INSTANCE = new DocumentSettingsMessage();
    /**
     * Columns and rows start at 1, while width and height start at 0.
     */
    private int cols = 1;
    private int bitField;
    private int width;
    private int height;
    private int rows = 1;
    
    public DocumentSettingsMessage() {
  }

    static {
        GeneratedMessage.registerDefaultInstance(DocumentSettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessage arg) {
        // Codes are shifted down by one: 1 gives the initialized byte, 3 the schema info, 4 a new
        // instance, 5 a builder and 6 the default; any other code returns null, and there is no
        // parser case.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new DocumentSettingsMessage();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }
}
