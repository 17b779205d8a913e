/*
 * Wraps one nested ConfigMessage with a presence bit-field and registers its default instance when
 * the class loads. It answers the base class's operation codes, handing out a SettingsBuilder and
 * a parser built once on demand.
 */
package unnamed;

public final class SettingsHolderMessage extends GeneratedMessageBase implements Initializable {
    private static final SettingsHolderMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    private int bitField0_;
    /**
     * This starts as null, so the default instance holds no settings object.
     */
    private ConfigMessage settings_;

    static {
        SettingsHolderMessage settingsHolderMessage = new SettingsHolderMessage();
        DEFAULT_INSTANCE = settingsHolderMessage;
        GeneratedMessageBase.registerDefaultInstance(SettingsHolderMessage.class, settingsHolderMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int i, GeneratedMessageBase generatedMessageBase) {
        // Code 7 returns the shared parser, creating it under the class lock if no thread has done
        // so yet. Codes other than 1 and 3 to 7 throw NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new SettingsHolderMessage();
            case 4:
                return new SettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SettingsHolderMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
