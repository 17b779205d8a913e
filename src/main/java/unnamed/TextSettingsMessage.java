/*
 * Message type with three int fields and a string label. Its invokeMethod answers numbered
 * requests with an initialization status, schema info, a new instance, a MessageBuilder, the
 * default instance, or a parser created lazily and then shared.
 */
package unnamed;

public final class TextSettingsMessage extends GeneratedMessageBase implements Initializable {

    /**
     * The field is volatile so that a parser published under the lock in request 7 is fully
     * visible to threads that read it without locking.
     */
    private static volatile Parser parser;
    private static final TextSettingsMessage defaultInstance = new TextSettingsMessage();

    private int flags;
    private int size;
    private int limit;
    private String label = "";

    @Override
    public final Object invokeMethod(int methodToInvoke, GeneratedMessageBase message) {
        // The request number is shifted down by one. For example, 7 becomes case 6 and returns the
        // parser. Request 2 and any unlisted number execute throw null, which raises a
        // NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2: {
                Object[] objects4 = {"", "", "", ""};
                TextSettingsMessage defaultInstance = TextSettingsMessage.defaultInstance;
                return new RawMessageInfo(defaultInstance, "", objects4);
            }
            case 3:
                return new TextSettingsMessage();
            case 4:
                return new MessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                // Double-checked locking: the field is read once without the lock, then read again
                // inside the lock, so concurrent first calls create only one MessageParser2.
                Parser parser = TextSettingsMessage.parser;
                if (parser == null) {
                    synchronized (TextSettingsMessage.class) {
                        parser = TextSettingsMessage.parser;
                        if (parser == null) {
                            parser = new MessageParser2(defaultInstance);
                            TextSettingsMessage.parser = parser;
                        }
                    }
                }
                return parser;
        }
    }

    static {
        // Registering at class load makes the default instance available by class.
        GeneratedMessageBase.registerDefaultInstance(TextSettingsMessage.class, defaultInstance);
    }
}
