/*
 * Extendable lite message with a registered default instance. dispatch returns the memoized
 * initialization byte for op 1. For ops 3 to 6 it returns schema info, a new instance, an
 * ExtendableMessageBuilder or the default instance, and for any other op it stores whether a
 * schema was passed.
 */
package unnamed;

public final class ProtoMessageC2 extends LiteMessageExtension {
    /**
     * All three list fields begin as the same EmptyFieldList instance.
     */
    public ProtoMessageC2() {
        this.defaultValue = EmptyFieldList.INSTANCE;
        this.currentValue = this.defaultValue;
        this.targetValue = this.currentValue;
    }

    private static final ProtoMessageC2 DEFAULT_INSTANCE;

    static {
        ProtoMessageC2 obj = new ProtoMessageC2();
        DEFAULT_INSTANCE = obj;
        GeneratedMessage.registerDefault(ProtoMessageC2.class, obj);
    }

    private int bitField0;
    private ProtoHeaderMessage header;
    private ProtoList2 defaultValue;
    private float field3;
    private float field4;
    private float alpha;
    private float rotation;
    private float field7;
    private ProtoList2 currentValue;
    private ProtoList2 targetValue;
    private long field9;
    private long startTime;
    private long duration;
    private float field16;
    private ProtoBoundsMessage interpolator;

    @Override
    public final Object dispatch(int op, GeneratedMessage schema) {
        switch (op - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] arr = {"", "", "", ListEntryMessage.class, "", "", "", "", "", ListItemMessage.class, "",
                        ListRecordMessage.class, "", "", "", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", arr);
            case 3:
                return new ProtoMessageC2();
            case 4:
                return new ExtendableMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Records 1 when schema is non-null and 0 when it is null, then returns null; op 2
                // lands here too.
                memoizedIsInitialized = schema == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    private byte memoizedIsInitialized;

    {
        // Until dispatch stores 0 or 1, op 1 returns this 2.
        this.memoizedIsInitialized = 2;
    }
}
