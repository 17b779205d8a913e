/*
 * Declares a gesture configuration message with 22 instance fields, most of them numeric tuning
 * values with non-zero defaults. dynamicMethod returns the initialized flag, the field table, new
 * instances, a GestureConfigBuilder or the default instance. It has no parser case, and any
 * unhandled operation returns null rather than throwing.
 */
package unnamed;

public final class GestureConfigMessage extends GeneratedMessage {
    /**
     * The default instance is built with the same field initializers as every new instance, so it
     * carries these non-zero defaults.
     */
    private static final GestureConfigMessage DEFAULT_INSTANCE = new GestureConfigMessage();
    private int bitField0;
    private InterpolatorConfig interpolator;
    /**
     * These initializers run at construction, so a message from case 3 starts with them too, not
     * with zeros. interpolator is the only reference field and starts null.
     */
    private long timeoutNanos = 1_000_000_000L;
    private float flingFriction = /* 0x3e4ccccd */ 0.2F;
    private float scrollFriction = /* 0x3f19999a */ 0.6F;
    private float zoomFriction = /* 0x3f19999a */ 0.6F;
    private float pivotX = /* 0x3f000000 */ 0.5F;
    private int pointerCount = 3;
    private float minOffsetX = /* 0xbf000000 */ -0.5F;
    private float minOffsetY = /* 0xbf000000 */ -0.5F;
    private int maxDurationMicros = 1_000_000;
    private float maxScale = 10.0F;
    private float minScale = /* 0x3f4ccccd */ 0.8F;
    private float overscaleLimit = /* 0x3fc00000 */ 1.5F;
    private float edgeSlop = /* 0x3e19999a */ 0.15F;
    private float touchSlop = /* 0x3f000000 */ 0.5F;
    private float dragThreshold = /* 0x3e99999a */ 0.3F;
    private float maxVelocityScale = 3.0F;
    private float minVelocityScale = 3.0F;
    private int frameCount = 5;
    private int sampleCount = 5;
    private float easeFactor = /* 0x3f000000 */ 0.5F;

    static {
        GeneratedMessage.registerDefaultInstance(GestureConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        // Unlike the GeneratedMessageBase messages, there is no parser case here. Method 2, method
        // 7 and unknown numbers all return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The table has 22 entries, as many as the instance fields.
                Object[] objects = {"", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", ""};
                return new RawMessageInfo2(
                    DEFAULT_INSTANCE, "", objects);
            case 3:
                return new GestureConfigMessage();
            case 4:
                return new GestureConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
