/*
 * Declares a view configuration with scale, count, mode, a list, an enabled flag and a threshold.
 * dynamicMethod returns the flag, a seven-entry table, instances, a ProtoWrapper or the default.
 */
package unnamed;

public final class ViewConfigMessage extends GeneratedMessage {
    private static final ViewConfigMessage DEFAULT_INSTANCE = new ViewConfigMessage();
    private int bitField0;
    private float scale;
    private int count;
    private float mode;
    private ProtoList2 layoutParams = EmptyFieldList.EMPTY;
    /**
     * enabled starts true and threshold 0.8, while the other scalars start at zero.
     */
    private boolean enabled = true;
    private float threshold = /* 0x3f4ccccd */ 0.8f;

    static {
        GeneratedMessage.registerDefaultInstance(ViewConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        // There is no parser case. Method 2 and unknown numbers return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ViewConfigMessage();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
