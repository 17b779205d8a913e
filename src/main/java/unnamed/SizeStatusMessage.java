/*
 * Wraps a single size field with a presence bit-field and registers its default instance when the
 * class loads. It answers the base class's operation codes, including a ForwardingMessage builder
 * and a parser created lazily.
 */
package unnamed;

public final class SizeStatusMessage extends GeneratedMessageBase implements Initializable {
    private static final SizeStatusMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    private int bitField0_;
    private int size_;

    static {
        SizeStatusMessage sizeStatusMessage = new SizeStatusMessage();
        DEFAULT_INSTANCE = sizeStatusMessage;
        GeneratedMessageBase.registerDefaultInstance(SizeStatusMessage.class, sizeStatusMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int i, GeneratedMessageBase generatedMessageBase) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The field table includes the STATUS_SIZE verifier.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldVerifiers.STATUS_SIZE});
            case 3:
                return new SizeStatusMessage();
            case 4:
                return new ForwardingMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                // A volatile read comes first, then a second read under the class lock, so only
                // one parser is ever stored.
                if (parser == null) {
                    synchronized (SizeStatusMessage.class) {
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
