/*
 * A message type with a single list field, which starts empty. Its dynamicMethod answers
 * integer-coded requests with the memoized initialization byte, a descriptor, a new instance, a
 * builder, or the default instance registered at class load.
 */
package unnamed;

public final class BytesMessage extends ProtoLiteBase {
    private static final BytesMessage DEFAULT_INSTANCE;
    private ProtoList2 fields;
    private byte memoizedIsInitialized;

    static {
        DEFAULT_INSTANCE = new BytesMessage();
        BytesMessage.registerDefaultInstance(BytesMessage.class, DEFAULT_INSTANCE);
    }

    public BytesMessage() {
        super();
        // Starts at 2 and keeps that value until the default branch of dynamicMethod overwrites it
        // with 0 or 1.
        this.memoizedIsInitialized = 2;
        this.fields = EmptyFieldList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int methodCode, ProtoLiteBase arg2) {
        // Codes are shifted by one. Code 1 reads the memoized byte and code 6 returns the default
        // instance. Code 2, or any code without a case, stores 0 when arg2 is null and 1
        // otherwise, then returns null.
        switch(methodCode - 1) {
            case 0: {
                return ((byte)this.memoizedIsInitialized);
            }
            case 2: {
                return new RawMessageInfo2(BytesMessage.DEFAULT_INSTANCE, "", new Object[]{"", ProtoTextSettings.class});
            }
            case 3: {
                return new BytesMessage();
            }
            case 4: {
                return new DefaultMessage(BytesMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return BytesMessage.DEFAULT_INSTANCE;
            }
            default: {
                if(arg2 == null) {
                    this.memoizedIsInitialized = 0;
                    return null;
                }
                this.memoizedIsInitialized = 1;
                return null;
            }
        }
    }

    public static BytesMessage getDefaultInstance() {
        return BytesMessage.DEFAULT_INSTANCE;
    }

    public final ProtoList2 getFields() {
        return this.fields;
    }
}
