/*
 * Generated message that wraps one nested PositionMessage header and keeps a memoized
 * initialization byte, which dispatchMethod both reports and updates. getHeader never returns
 * null: it substitutes the PositionMessage default when the field is unset.
 */
package unnamed;

public final class HeaderMessage extends GeneratedMessage {
    private static final HeaderMessage DEFAULT_INSTANCE;
    private int bitField0;
    private PositionMessage header;
    /**
     * Starts at 2; the default branch of dispatchMethod overwrites it with 1 or 0.
     */
    private byte memoizedInitialized = 2;
    private ProtoList2 unknownFields = EmptyFieldList.EMPTY;

    static {
        HeaderMessage headerMessage = new HeaderMessage();
        DEFAULT_INSTANCE = headerMessage;
        GeneratedMessage.registerDefaultInstance(HeaderMessage.class, headerMessage);
    }

    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // unnamed.GeneratedMessage
    public final Object dispatchMethod(int method, GeneratedMessage other) {
        byte b = 0;
        switch (method - 1) {
            case 0:
                // Returns the stored byte rather than a constant, so a value recorded by an
                // earlier call is reported.
                return Byte.valueOf(this.memoizedInitialized);
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", EntryMessage.class, ""});
            case 3:
                return new HeaderMessage();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            // Operation 2 and any number without a case store 1 when other is non-null and 0 when
            // it is null, then return null.
            default:
                if (other != null) {
                    b = 1;
                }
                this.memoizedInitialized = b;
                return null;
        }
    }

    public final PositionMessage getHeader() {
        PositionMessage positionMessage = this.header;
        return positionMessage == null ? PositionMessage.getDefaultInstance() : positionMessage;
    }
}
