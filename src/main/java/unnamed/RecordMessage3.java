/*
 * A protobuf-lite style message. Its single default instance is registered with GeneratedMessage
 * when the class loads, and dynamicMethod answers the runtime's requests made against that
 * instance.
 */
package unnamed;

public final class RecordMessage3 extends GeneratedMessage {

    private static final RecordMessage3 DEFAULT_INSTANCE;

    private int flags;
    private boolean enabled;
    private ProtoSubMessageE buffer;
    private ProtoSubMessageB settings;
    private ProtoSubMessageC tracker;
    private ProtoSubMessageV owner;
    private SingleMessage state;
    private ProtoSubMessageY cursor;
    private ProtoMessageEight2 options;

    static {
        DEFAULT_INSTANCE = new RecordMessage3();
        GeneratedMessage.registerDefaultInstance(RecordMessage3.class, DEFAULT_INSTANCE);
    }

    public RecordMessage3() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage other) {
        // The argument i is one-based. An i of 1 gives the flag byte 1, 3 the schema info, 4 a new
        // message, 5 a ProtoHelperA on the default instance and 6 the default itself; any other
        // value, such as 2, gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                final Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
                return new RawMessageInfo2(RecordMessage3.DEFAULT_INSTANCE, "", objects);
            case 3:
                return new RecordMessage3();
            case 5:
                return RecordMessage3.DEFAULT_INSTANCE;
            case 4:
                return new ProtoHelperA(RecordMessage3.DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

}
