/*
 * A message type with no fields. Its dispatcher uses the same codes as the other settings
 * messages: the default instance, a helper, a new instance, message info with no object array, an
 * init marker, and a lazily created shared parser. Its default instance is registered when the
 * class loads.
 */
package unnamed;

public final class ProtoSettingsLite extends GeneratedMessageBase
implements Initializable {
    private static final ProtoSettingsLite DEFAULT_INSTANCE = new ProtoSettingsLite();
    private static volatile Parser PARSER;

    // Returns the object requested by the operation code.
    @Override
    public final Object dynamicMethod(int n, GeneratedMessageBase generatedMessageBase) {
        // Subtracting one maps code 6 to case 5, the default instance, and code 4 to case 3, a
        // fresh instance.
        switch (n - 1) {
            default: {
                // Codes without a case, such as 2 or 8, end in NullPointerException from throw
                // null.
                throw null;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoHelperC(DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoSettingsLite();
            }
            case 2: {
                // No field objects are passed here, unlike messages that declare fields.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", null);
            }
            case 0: {
                return (byte)1;
            }
            case 6: {
                // Lazily creates the shared parser.
                Parser parser = PARSER;
                if (parser == null) {
                    // The null check is repeated under the lock, so a parser built by a thread
                    // that raced ahead is reused.
                    synchronized (ProtoSettingsLite.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoSettingsLite.class, DEFAULT_INSTANCE);
    }
}
