/*
 * Message type with a bit field and three nested parts: a ConfigBlock, a ProtoDefaultsMessageB and
 * a DetailsBlock. A default instance is registered with GeneratedMessageBase when the class loads.
 * dynamicMethod dispatches on a selector to return that default, a new instance, a builder,
 * message info or a cached parser.
 */
package unnamed;

public final class ProtoHeaderMessage extends GeneratedMessageBase implements Initializable {
    private static final ProtoHeaderMessage defaultInstance;
    private static volatile Parser parser;
    private int bitField0;
    private ConfigBlock header;
    private ProtoDefaultsMessageB body;
    private DetailsBlock trailer;

    static {
        ProtoHeaderMessage instance = new ProtoHeaderMessage();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoHeaderMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // Case k handles selector k + 1, so i = 5 builds a DefaultBuilderB seeded with the default
        // instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", ""};
                ProtoHeaderMessage defaultInstance = ProtoHeaderMessage.defaultInstance;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoHeaderMessage();
            case 4:
                return new DefaultBuilderB(ProtoHeaderMessage.defaultInstance);
            case 5:
                return ProtoHeaderMessage.defaultInstance;
            case 6:
                // Checked once without a lock for speed and again under the class lock, so
                // concurrent first calls still share one MessageParser2.
                Parser parser = ProtoHeaderMessage.parser;
                if (parser == null) {
                    synchronized (ProtoHeaderMessage.class) {
                        parser = ProtoHeaderMessage.parser;
                        if (parser == null) {
                            parser = new MessageParser2(ProtoHeaderMessage.defaultInstance);
                            ProtoHeaderMessage.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                // Unmatched selectors throw a NullPointerException rather than returning null.
                throw null;
        }
    }
}
