/*
 * Describes a message with a nested source and a long timestamp, each with a presence bit. The
 * static setters write a field and set its bit, 1 for source and 2 for timestamp. newBuilder
 * obtains a DelegatingWrapper from the default instance, and dispatch answers the base class's
 * operation codes.
 */
package unnamed;

public final class TimestampedMessage extends ProtoBaseClass {
    private static final TimestampedMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private SourceInfo source_;
    private long timestamp_;

    static {
        TimestampedMessage timestampedMessage = new TimestampedMessage();
        DEFAULT_INSTANCE = timestampedMessage;
        ProtoBaseClass.registerDefaultInstance(TimestampedMessage.class, timestampedMessage);
    }

    public static DelegatingWrapper newBuilder() {
        // The cast holds only while newBuilderForType returns the DelegatingWrapper that dispatch
        // creates for code 5.
        return (DelegatingWrapper) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static void setSource(TimestampedMessage timestampedMessage, SourceInfo sourceInfo) {
        timestampedMessage.source_ = sourceInfo;
        // Setting the bit records presence, so after both setters run, bitField0_ is 1 | 2 = 3.
        timestampedMessage.bitField0_ |= 1;
    }

    public static void setTimestamp(TimestampedMessage timestampedMessage, long j) {
        timestampedMessage.bitField0_ |= 2;
        timestampedMessage.timestamp_ = j;
    }

    @Override // unnamed.ProtoBaseClass
    public final Object dispatch(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new SchemaMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new TimestampedMessage();
            case 4:
                return new DelegatingWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Codes other than 1 and 3 to 6 throw NullPointerException.
                throw null;
        }
    }
}
