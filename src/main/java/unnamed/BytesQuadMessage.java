/*
 * A message type holding four list fields, each starting as the shared empty list. dynamicMethod
 * maps integer codes to a fixed initialized value, a descriptor, a new instance, a builder, or the
 * registered default instance.
 */
package unnamed;

public final class BytesQuadMessage extends ProtoLiteBase {
    private static final BytesQuadMessage DEFAULT_INSTANCE;
    private ProtoList2 fields;
    private ProtoList2 fields2;
    private ProtoList2 fields3;
    private ProtoList2 fields4;

    static {
        BytesQuadMessage bytesQuadMessage0 = new BytesQuadMessage();
        DEFAULT_INSTANCE = bytesQuadMessage0;
        ProtoLiteBase.registerDefaultInstance(BytesQuadMessage.class, bytesQuadMessage0);
    }

    public BytesQuadMessage() {
        super();
        this.fields = EmptyFieldList.EMPTY;
        // The chained assignments leave all four fields pointing at the same EmptyFieldList.EMPTY.
        this.fields2 = this.fields;
        this.fields3 = this.fields2;
        this.fields4 = this.fields3;
    }

    @Override
    public final Object dynamicMethod(int methodCode, ProtoLiteBase arg2) {
        // After subtracting one, code 1 always reports 1 and code 3 gives a descriptor referencing
        // four message classes. Codes 4 to 6 give a new instance, a builder and the default. Any
        // other code, such as 2 or 7, returns null.
        switch(methodCode - 1) {
            case 0: {
                return ((byte)1);
            }
            case 2: {
                return new RawMessageInfo2(BytesQuadMessage.DEFAULT_INSTANCE, "", new Object[]{"", ProtoMessage6.class, "", CompositeMessage.class, "", ByteStringMessage.class, "", ProtoLookupResult.class});
            }
            case 3: {
                return new BytesQuadMessage();
            }
            case 4: {
                return new BytesQuadBuilder(BytesQuadMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return BytesQuadMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
