/*
 * A message with one float field and presence bits. Its dispatcher returns the default instance, a
 * ProtoHelperA, a fresh instance, two-entry message info, or an init marker for codes 6, 5, 4, 3
 * and 1. The default instance is registered when the class loads.
 */
package unnamed;

public final class ViewSettings extends GeneratedMessage {
    private int bitField0_;
    private float scale_;
    private static final ViewSettings DEFAULT_INSTANCE = new ViewSettings();

    // Returns the object requested by the operation code.
    @Override
    public final Object dynamicMethod(int n, GeneratedMessage generatedMessage) {
        switch (n - 1) {
            default: {
                // Codes 2 and 7, and any other code without a case, return null here.
                return null;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoHelperA(DEFAULT_INSTANCE);
            }
            case 3: {
                return new ViewSettings();
            }
            case 2: {
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            }
            case 0: {
                return (byte)1;
            }
        }
    }

    static {
        GeneratedMessage.registerDefaultInstance(ViewSettings.class, DEFAULT_INSTANCE);
    }
}
