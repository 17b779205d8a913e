/*
 * Generated-style message holding a bit field, three flags, two floats and two nested messages.
 * dynamicMethod answers framework requests using a shared default instance that is registered when
 * the class loads.
 */
package unnamed;

public final class ProtoConfigMessage extends GeneratedMessageBase2 {
    private static final ProtoConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled;
    private boolean firstFlag;
    private boolean secondFlag;
    private float threshold;
    private float ratio;
    private OcrSettings primaryMessage;
    private GestureConfigMessage secondaryMessage;

    static {
        // The default instance is built and registered during class loading, before any
        // dynamicMethod call can return it.
        ProtoConfigMessage m = new ProtoConfigMessage();
        DEFAULT_INSTANCE = m;
        GeneratedMessageBase2.registerDefaultInstance(ProtoConfigMessage.class, m);
    }

    public ProtoConfigMessage() {
        // The defaults are not zero: both flags start true, threshold starts at 0.7 and ratio at
        // 0.8, so a fresh instance differs from zeroed fields.
        this.firstFlag = true;
        this.secondFlag = true;
        this.threshold = 0.7f;
        this.ratio = 0.8f;
    }

    // Dispatches on the requested operation, which is passed offset by one.
    @Override
    public final Object dynamicMethod(final int op, final GeneratedMessageBase2 generatedMessage) {
        switch (op - 1) {
            case 0: {
                // op 1 reports the message as initialized.
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                // Builds the field descriptor against the default instance.
                return new RawMessageInfo2(ProtoConfigMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", ""});
            }
            case 3: {
                return new ProtoConfigMessage();
            }
            case 4: {
                return new ProtoWrapper(ProtoConfigMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoConfigMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
