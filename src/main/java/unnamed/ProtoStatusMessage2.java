/*
 * A message type whose dynamicMethod answers requests by number. Index 1 returns the byte 1, 3
 * builds a RawMessageInfo2 over the shared default instance, 4 returns a fresh instance, 5 a
 * DefaultMessage wrapping the default, 6 the default itself, and any other index returns null. The
 * static block registers the default instance with GeneratedMessage when the class loads.
 */
package unnamed;

public final class ProtoStatusMessage2 extends GeneratedMessage {
    private static final ProtoStatusMessage2 DEFAULT_INSTANCE = new ProtoStatusMessage2();
    private int bitField;
    private ProtoList2 items = ProtoArrayList2.EMPTY_LIST;
    private String label = "";

    static {
        GeneratedMessage.registerDefaultInstance(ProtoStatusMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int index, GeneratedMessage other) {
        switch (index - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", FieldType.class, ""};
                ProtoStatusMessage2 defaultInstance = ProtoStatusMessage2.DEFAULT_INSTANCE;
                return new RawMessageInfo2(defaultInstance, "", fields);
            case 3:
                return new ProtoStatusMessage2();
            case 4:
                return new DefaultMessage(ProtoStatusMessage2.DEFAULT_INSTANCE);
            case 5:
                return ProtoStatusMessage2.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
