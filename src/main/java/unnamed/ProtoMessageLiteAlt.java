/*
 * Message type whose dynamicMethod answers runtime requests by operation code, and which also
 * records a one-byte initialized state. It returns that byte, schema info naming ProtoMessageC2, a
 * new instance, a DefaultMessage builder or the default instance. The static initializer registers
 * the default instance on class load.
 */
package unnamed;

public final class ProtoMessageLiteAlt extends GeneratedMessage {
    private ProtoList2 entries;
    private byte memoizedInitialized;
    private static final ProtoMessageLiteAlt DEFAULT_INSTANCE;

    public ProtoMessageLiteAlt() {
        // The value 2 is neither of the values the default branch writes, 1 or 0.
        this.memoizedInitialized = (byte) 2;
        this.entries = EmptyFieldList.EMPTY;
    }

    // Dispatches on the operation code passed by the message runtime
    @Override
    public final Object dynamicMethod(int opCode, GeneratedMessage prevMessage) {
        switch (opCode - 1) {
            case 0:
                // Code 1 returns the stored byte as is.
                return Byte.valueOf(memoizedInitialized);
            case 2:
                Object[] fields = {"", ProtoMessageC2.class};
                String info = "";
                RawMessageInfo2 m = new RawMessageInfo2(DEFAULT_INSTANCE, info, fields);
                return m;
            case 3:
                return new ProtoMessageLiteAlt();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Reached by code 2 and every code above 6. It stores 1 when prevMessage is
                // non-null and 0 when it is null, and returns null.
                boolean isValid = (prevMessage != null);
                if (isValid) {
                    memoizedInitialized = (byte) 1;
                } else {
                    memoizedInitialized = (byte) 0;
                }
                return null;
        }
    }

    static {
        DEFAULT_INSTANCE = new ProtoMessageLiteAlt();
        GeneratedMessage.registerDefaultInstance(ProtoMessageLiteAlt.class, DEFAULT_INSTANCE);
    }
}
