/*
 * Declares a message type on GeneratedMessageBase that, beyond the usual requests, also serves a
 * parser: request code 7 lazily builds one MessageParser2 around the default instance and reuses
 * it afterwards. Other codes give a constant 1, schema info carrying the enum verifier, a new
 * instance, a DeckSyncBuilder or the default instance.
 */
package unnamed;

public final class DeckSyncMessage extends GeneratedMessageBase implements Initializable {
    /**
     * volatile lets the unsynchronized first read in case 6 see a fully built parser.
     */
    private static volatile MessageParser PARSER;
    private static final DeckSyncMessage DEFAULT_INSTANCE;
    private int zzf;
    private AttributedRecordMessage zzg;
    private ProtoMessageSeven2 zzh;
    private int zzi;
    private int zzj;
    private int zzk;

    static {
        DeckSyncMessage defaultInstance = new DeckSyncMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefault(DeckSyncMessage.class, defaultInstance);
    }

    @Override
    public final Object invokeOperation(int i, GeneratedMessageBase generatedMessageBase) {
        int i2 = i - 1;
        Object result;
        switch (i2) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ProtoFieldConstants.ENUM_VERIFIER});
            case 3:
                return new DeckSyncMessage();
            case 4:
                result = new DeckSyncBuilder(DEFAULT_INSTANCE);
                break;
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Object obj = PARSER;
                if (obj == null) {
                    synchronized (DeckSyncMessage.class) {
                        // Rereading inside the lock stops two threads that both saw null from each
                        // creating a parser.
                        obj = PARSER;
                        if (obj == null) {
                            obj = new MessageParser2(DEFAULT_INSTANCE);
                            PARSER = (MessageParser) obj;
                        }
                    }
                }
                return obj;
            default:
                // throw null raises a NullPointerException for any unmatched code, such as 2.
                throw null;
        }
        return result;
    }
}
