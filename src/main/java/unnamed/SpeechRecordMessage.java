/*
 * Answers integer-coded requests for a message in handleMethod: the byte 1, a RawMessageInfo
 * naming FieldSpecA and DefaultValues, a fresh instance, a MessageParser, the default instance, or
 * a cached MessageParser2. The default instance is registered at class initialization, and the
 * parser is created on first demand under the class lock.
 */
package unnamed;

public final class SpeechRecordMessage extends GeneratedMessageBase implements Initializable {
    private static volatile Parser parser;
    private static final SpeechRecordMessage DEFAULT_INSTANCE = new SpeechRecordMessage();
    private int zzf;
    /**
     * Unlike the int fields, this nested message starts as null on a fresh instance.
     */
    private NestedMessage zzg;
    private int zzh;
    private int zzi;

    static {
        // Source order puts this after DEFAULT_INSTANCE, so a built object is registered.
        GeneratedMessageBase.registerDefaultInstance(SpeechRecordMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int i, GeneratedMessageBase generatedMessageBase) {
        Parser created;
        // After subtracting one, i of 1 returns byte 1; i of 2 and any i outside 1 to 7 throws
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", FieldSpecA.INSTANCE, "", DefaultValues.INSTANCE};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SpeechRecordMessage();
            case 4:
                return new MessageParser(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // One volatile read serves the common case, and the locked re-check ensures only
                // one parser is ever stored.
                Parser current = parser;
                if (current == null) {
                    synchronized (SpeechRecordMessage.class) {
                        created = parser;
                        if (created == null) {
                            created = new MessageParser2(DEFAULT_INSTANCE);
                            parser = created;
                        }
                    }
                    return created;
                }
                return current;
            default:
                throw null;
        }
    }
}
