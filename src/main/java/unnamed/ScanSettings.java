/*
 * A settings message with ten fields plus presence bits, most starting at non-zero values. Its
 * dispatcher gives the default instance, a wrapper helper, new instances, message info or an init
 * marker. It has no parser case.
 */
package unnamed;

public final class ScanSettings extends GeneratedMessage {
    private int bitField0_;
    /**
     * Field initializers run for every instance, including DEFAULT_INSTANCE. For example, a fresh
     * message starts with ratio 0.3, retries 5 and maxItems -1.
     */
    private float ratio_ = 0.3f;
    private float scale_;
    private int retries_ = 5;
    private int maxItems_ = -1;
    private float threshold_ = 0.5f;
    private int mode_ = 1;
    private float alpha_ = 0.85f;
    private boolean visible_ = true;
    private boolean enabled_ = true;
    private static final ScanSettings DEFAULT_INSTANCE = new ScanSettings();

    // Returns the object requested by the operation code.
    @Override
    public final Object dynamicMethod(int n, GeneratedMessage generatedMessage) {
        switch (n - 1) {
            default: {
                // Unhandled codes return null instead of throwing. That includes code 7, which has
                // no parser case here.
                return null;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoWrapper(DEFAULT_INSTANCE);
            }
            case 3: {
                return new ScanSettings();
            }
            case 2: {
                // The info array has eleven entries, and one of them is ProtoFieldType.VERIFIER.
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ProtoFieldType.VERIFIER, "", "", "", ""});
            }
            case 0: {
                return (byte)1;
            }
        }
    }

    static {
        GeneratedMessage.registerDefaultInstance(ScanSettings.class, DEFAULT_INSTANCE);
    }
}
