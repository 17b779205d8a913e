/*
 * A message type with one shared default instance, registered with the base class when the class
 * loads. Its dynamicMethod answers numbered requests with a constant byte, message info, a new
 * instance, a builder, the default instance, or a parser built lazily and then shared.
 */
package unnamed;

public final class ProtoOptions extends LiteMessageBase implements Initializable {
    private static final ProtoOptions DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int flags;
    private float scale;
    private boolean enabled;
    private float ratio;
    private int count;

    static {
        ProtoOptions options = new ProtoOptions();
        DEFAULT_INSTANCE = options;
        LiteMessageBase.registerDefaultInstance(ProtoOptions.class, options);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, LiteMessageBase args) {
        // Requests are numbered from 1. Request 2 and any unlisted number throw a
        // NullPointerException through throw null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", DefaultValues.VALUE});
            case 3:
                return new ProtoOptions();
            case 4:
                return new ForwardingMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile read skips the lock once a parser exists. The second read under the
                // class lock keeps two threads from each creating one.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoOptions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }
}
