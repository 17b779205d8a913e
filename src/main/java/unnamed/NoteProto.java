/*
 * Lite protobuf message with a title string and a nested body; its default instance is registered
 * at class load, and new instances, builders and the field table are supplied through
 * dynamicMethod.
 */
package unnamed;

public final class NoteProto extends GeneratedMessage {
    private static final NoteProto DEFAULT_INSTANCE;
    private int bitField;
    private NoteBody entries;
    private String title = "";

    static {
        NoteProto NoteProto = new NoteProto();
        DEFAULT_INSTANCE = NoteProto;
        GeneratedMessage.registerDefaultInstance(NoteProto.class, NoteProto);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage message) {
        // Operation 1 maps to case 0 and reports initialized, and operation 3 supplies the
        // three-entry field table; operation 2 and unknown numbers return null instead of
        // throwing.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new NoteProto();
            case 4:
                return new ReaderHostWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
