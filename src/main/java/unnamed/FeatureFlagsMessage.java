/*
 * Declares a message with five boolean fields plus bitField0. Every framework operation is
 * answered through dynamicMethod: the initialized flag, a six-entry field-info table, new
 * instances, a FeatureFlagsBuilder, the registered default instance, or a parser built on first
 * request.
 */
package unnamed;

public final class FeatureFlagsMessage extends GeneratedMessageBase implements Initializable {
    private static final FeatureFlagsMessage DEFAULT_INSTANCE = new FeatureFlagsMessage();
    private int bitField0;
    private boolean hasOwner;
    private boolean hasLabel;
    private boolean hasIcon;
    private boolean hasBadge;
    private boolean hasEnabled;

    static {
        GeneratedMessageBase.registerDefaultInstance(FeatureFlagsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        // The switch uses method - 1, so method 1 reaches case 0, which always reports
        // initialized. Method 2 and unknown numbers throw a NullPointerException from default.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The table has six entries, as many as the instance fields.
                Object[] objects = {"", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new FeatureFlagsMessage();
            case 4:
                return new FeatureFlagsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked locking on the volatile PARSER. Callers after the first skip the
                // lock, and the inner re-read keeps one parser even when two threads race.
                Parser cached = PARSER;
                if (cached == null) {
                    Parser created;
                    synchronized (FeatureFlagsMessage.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return cached;
            }
            default:
                throw null;
        }
    }

    private static volatile Parser PARSER;
}
