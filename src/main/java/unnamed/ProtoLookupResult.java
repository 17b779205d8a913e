/*
 * Defines a message with string, long, int, nested-message and list fields. Its lists start as
 * shared empty-list constants and its strings start empty, so no list or string field is null
 * after construction. dispatch maps method numbers to results: 1 gives byte 1, 3 message info, 4 a
 * fresh instance, 5 a builder and 6 the default instance. Any other number, including 7, returns
 * null, so this type hands out no parser. The static block builds and registers the default
 * instance.
 */
package unnamed;

public final class ProtoLookupResult extends GeneratedMessage {
    private static final ProtoLookupResult DEFAULT_INSTANCE;
    private int bitField0_;
    private long field14_long;
    private LookupDetailMessage field3_detailMessage;
    private LookupOptionMessage field5_optionMessage;
    private int field16_int;
    private ProtoObjectList field2_protoMessageCounter = ProtoObjectArrayList.EMPTY_LIST;
    private ProtoObjectList field4_protoMessageB = ProtoObjectArrayList.EMPTY_LIST;
    private ProtoObjectList field6_list = ProtoObjectArrayList.EMPTY_LIST;
    private String field1_string = "";
    private ProtoObjectList field8_list = ProtoObjectArrayList.EMPTY_LIST;
    private String field12_string = "";
    private ProtoIntList field11_intList = ProtoIntArrayList.EMPTY_LIST;

    @Override // unnamed.GeneratedMessage
    public final Object dispatch(int method, GeneratedMessage message) {
        switch (method - 1) {
            case 0: return (byte) 1;
            case 2: return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoMessageCounter.class, "", ScaledProtoMessage.class, "", "", "", "", "", "", "", "", LiteMessageWithFloat.class, ""});
            case 3: return new ProtoLookupResult();
            case 4: return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            default: return null;
        }
    }

    static {
        ProtoLookupResult defaultInstance = new ProtoLookupResult();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoLookupResult.class, defaultInstance);
    }
}
