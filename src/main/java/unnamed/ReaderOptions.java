/*
 * Message with a registered default instance holding layout and font sub-messages; dynamicMethod
 * serves its generated-message operations.
 */
package unnamed;

public final class ReaderOptions extends GeneratedMessage {
    private static final ReaderOptions DEFAULT_INSTANCE;
    private RegistrationMessage layout_;
    private int bitField0_;
    private FontSettings font_;

    static {
        ReaderOptions readerOptions = new ReaderOptions();
        DEFAULT_INSTANCE = readerOptions;
        GeneratedMessage.registerDefaultInstance(ReaderOptions.class, readerOptions);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        // After the shift: 1 always returns 1, 3 message info, 4 a new instance, 5 a
        // NestedBuilder, 6 the default; every other id returns null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", ""};
            ReaderOptions readerOptions = DEFAULT_INSTANCE;
            return new RawMessageInfo2(readerOptions, "", objArr);
        }
        if (i2 == 3) {
            return new ReaderOptions();
        }
        if (i2 == 4) {
            return new NestedBuilder(DEFAULT_INSTANCE);
        }
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
