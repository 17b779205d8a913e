/*
 * A generated message with a version field defaulting to 2, a label, a status and a presence bit
 * field. dynamicMethod answers the runtime's requests numbered from 1, returning null for request
 * 2 and unknown requests. newBuilder starts a builder from the shared default, and setStatus
 * writes the status directly.
 */
package unnamed;

public final class StatusMessage extends GeneratedMessage {
    private static final StatusMessage DEFAULT_INSTANCE;
    /**
     * Fields start at their defaults (version 2, empty label, status 0), which the shared default
     * instance keeps.
     */
    private int version = 2;
    private String label = "";
    private int status;
    private int bitField0;

    static {
        StatusMessage message = new StatusMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessage.registerDefaultInstance(StatusMessage.class, message);
    }

    @Override
    public final Object dynamicMethod(int mode, GeneratedMessage arg) {
        switch (mode - 1) {
            case 0:
                return (byte) 1;

            case 1:
                break;

            case 2:
                Object[] fieldTags = {"", "", Status.verifier, "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", fieldTags);

            case 3:
                return new StatusMessage();

            case 4:
                return new NodeWrapper(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    public static NodeWrapper newBuilder() {
        StatusMessage message = DEFAULT_INSTANCE;
        return (NodeWrapper) message.createBuilder();
    }

    public static void setStatus(StatusMessage message, int status) {
        // Stores the caller's number minus one and marks field 1 present; for example,
        // setStatus(m, 3) stores 2 and sets bit 0.
        message.status = status - 1;
        message.bitField0 |= 1;
    }
}
