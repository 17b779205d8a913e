/*
 * Generated message with two int fields and a long field, and a default instance registered on
 * class load.
 */
package unnamed;

public final class TimingConfig extends GeneratedMessage {

    private static final TimingConfig DEFAULT_INSTANCE;

    static {
        TimingConfig timingConfig = new TimingConfig();
        DEFAULT_INSTANCE = timingConfig;
        registerDefaultInstance(TimingConfig.class, timingConfig);
    }

    private int duration;
    private long lastUpdated;
    private int startDelay;

    @Override
    public final Object newMessage(int i, GeneratedMessage generatedMessage) {
        // Op code 1 gives byte 1, 3 message info whose array includes TimingModeVerifier.INSTANCE,
        // 4 a new instance, 5 a TimingConfigBuilder over the default, 6 the default; others give
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = {"", "", TimingModeVerifier.INSTANCE, "",};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TimingConfig();
            case 4:
                return new TimingConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
