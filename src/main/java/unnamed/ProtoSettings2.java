/*
 * A generated-style message with one float field and a presence bit field. dynamicMethod answers
 * numbered requests for the default instance, a new instance, message info, a helper object, an
 * init marker, or the shared parser. The default instance is built and registered when the class
 * loads.
 */
package unnamed;

public final class ProtoSettings2 extends GeneratedMessageBase
implements Initializable {
    private int bitField0_;
    private float weight_;
    private static final ProtoSettings2 DEFAULT_INSTANCE = new ProtoSettings2();
    private static volatile Parser PARSER;

    // Returns the object requested by the operation code.
    @Override
    public final Object dynamicMethod(int n, GeneratedMessageBase generatedMessageBase) {
        // Codes are shifted down by one: code 1 reaches case 0 and code 7 reaches case 6, the
        // parser.
        switch (n - 1) {
            default: {
                // Unhandled codes, including 2, hit throw null, which raises NullPointerException.
                throw null;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new MessageInfoFactory(DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoSettings2();
            }
            case 2: {
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            }
            case 0: {
                // Code 1 returns 1 as a byte.
                return (byte)1;
            }
            case 6: {
                // Lazily creates the shared parser.
                Parser parser = PARSER;
                if (parser == null) {
                    // The second read under the class lock means concurrent first callers still
                    // create only one parser. The field is volatile, so other threads see it fully
                    // built.
                    synchronized (ProtoSettings2.class) {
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
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already assigned when
        // it is registered.
        GeneratedMessageBase.registerDefaultInstance(ProtoSettings2.class, DEFAULT_INSTANCE);
    }
}
