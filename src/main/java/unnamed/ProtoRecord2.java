/*
 * Message record with a bit-field of present fields, a few sub-message fields and a oneof slot
 * holding a value with its case number. The static setters write a field and set its presence bit,
 * and newBuilder starts from the shared default instance. dynamicMethod dispatches on a 1-based
 * mode, and also records an initialized byte that starts at 2.
 */
package unnamed;

public final class ProtoRecord2 extends ProtoLiteBase
{
    private static final ProtoRecord2 DEFAULT_INSTANCE;
    private int bitField;
    private int revision;
    private boolean hasFlag;
    private RecordBody body;
    private RecordMeta metaField;
    private RecordHeader header;
    private RecordStats stats;
    private Object value;
    private int oneofCase = 0;
    private byte memoizedIsInitialized = 2;

    public static ProtoRecordBuilder newBuilder() {
        return (ProtoRecordBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Presence bit 8 marks the body as set, and setHeaderField uses bit 1 for the header.
     */
    public static void setDataField(ProtoRecord2 record, RecordBody recordBody) {
        record.body = recordBody;
        record.bitField |= 8;
    }

    public static void setHeaderField(ProtoRecord2 record, RecordHeader recordHeader) {
        record.header = recordHeader;
        record.bitField |= 1;
    }

    @Override
    public final Object dynamicMethod(int n, ProtoLiteBase defaultInstance) {
        // Modes 1 and 3 to 6 return the memoized byte, field info, a new record, a builder and the
        // default. Every other mode falls through: it stores 1 when the second argument is
        // non-null and 0 when it is null, then returns null.
        switch (n - 1) {
            case 0: {
                return Byte.valueOf(memoizedIsInitialized);
            }
            case 2: {
                Object[] objectArray = new Object[]{"", "", "", "", "", "", "", "", ""};
                return new RawMessageInfoV1(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3: {
                return new ProtoRecord2();
            }
            case 4: {
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        byte by = (byte)(defaultInstance == null ? 0 : 1);
        memoizedIsInitialized = by;
        return null;
    }

    public final int getRevision() {
        return revision;
    }

    public final boolean hasRecordA() {
        // The oneof value is read as a Boolean only while case 6 is active, and hasRecordB does
        // the same under case 5; any other case gives false.
        if (oneofCase == 6) {
            return (Boolean)value;
        }
        return false;
    }

    public final boolean hasRecordB() {
        if (oneofCase == 5) {
            return (Boolean)value;
        }
        return false;
    }

    public final boolean hasOptionalFlag() {
        // Tests presence bit 0x20, which neither setter shown here sets.
        return (bitField & 0x20) != 0;
    }


    static {
        DEFAULT_INSTANCE = new ProtoRecord2();
        ProtoLiteBase.registerDefaultInstance(ProtoRecord2.class, DEFAULT_INSTANCE);
    }

}
