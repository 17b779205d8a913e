/*
 * A message type whose single default instance is registered when the class loads. Its
 * dynamicMethod, numbered from 1, returns a constant byte, message info, a new instance, a builder
 * or the default instance, and returns null for request 2 or any other number.
 */
package unnamed;

public final class ProtoState extends GeneratedMessage {
    private static final ProtoState DEFAULT_INSTANCE;
    private int bits;
    private ProtoDetail detail;
    private ContactInfo extra;

    static {
        ProtoState instance = new ProtoState();
        DEFAULT_INSTANCE = instance;
        registerDefaultInstance(ProtoState.class, instance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage args) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoState();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
