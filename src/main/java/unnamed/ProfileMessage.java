/*
 * Message type that registers its default instance at class load. Its dynamicMethod answers codes
 * with a flag, schema info naming ProfileConfig and an enum verifier, a new instance, a
 * ForwardingMessageWrapper or the default; code 2 and unlisted codes give null.
 */
package unnamed;

public final class ProfileMessage extends GeneratedMessage {
    private static final ProfileMessage DEFAULT_INSTANCE;
    private float ratio_;
    private int bitField0;
    private ProfileConfig config_;
    private int count_;
    private boolean enabled_;
    private boolean visible_;
    /**
     * Starts as the shared EMPTY list rather than a new one.
     */
    private ProtoList2 items_ = ProtoListDefaults.EMPTY;

    static {
        ProfileMessage localMessage = new ProfileMessage();
        DEFAULT_INSTANCE = localMessage;
        GeneratedMessage.registerDefaultInstance(ProfileMessage.class, localMessage);
        // After registration, a null ContainingMessage default instance is reported through
        // Preconditions4.reportNull.
        ContainingMessage field = ContainingMessage.getDefaultInstance();
        WireFieldType type = WireFieldType.INT32;
        if (field == null) {
            Preconditions4.reportNull("Null containingTypeDefaultInstance");
        }
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProfileConfig.class, "", "", "", "", "", ProtoFieldType.ENUM_VERIFIER});
            case 3:
                return new ProfileMessage();
            case 4:
                return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
