/*
 * Declares a message that holds x, y, width, height, a float scale and flags, exposed through
 * read-only getters. Its default instance is registered when the class loads, and dispatch hands
 * out it, new instances and schema info.
 */
package unnamed;

public final class PositionMessage extends GeneratedMessage {
    private static final PositionMessage defaultInstance;
    private int flags;
    private int height;
    /**
     * Starts at 2, a value distinct from the 0 and 1 that dispatch can later store.
     */
    private byte memoizedIsInitialized = 2;
    private float scale;
    private int width;
    private int x;
    private int y;

    static {
        PositionMessage defaultInstance2 = new PositionMessage();
        defaultInstance = defaultInstance2;
        GeneratedMessage.registerDefaultInstance(PositionMessage.class, defaultInstance2);
    }

    public static PositionMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage generatedMessage) {
        // Selector 1 returns the cached initialized byte, 3 schema info, 4 a new instance, 5 an
        // InstanceFactoryB, and 6 the default. Any other selector stores 1 if the second argument
        // is non-null and 0 otherwise, then returns null.
        int i2 = i - 1;
        if (i2 == 0) {
            return Byte.valueOf(memoizedIsInitialized);
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", "", "", "", ""};
            PositionMessage positionMessage = defaultInstance;
            return new RawMessageInfo2(positionMessage, "", objArr);
        } else if (i2 != 3) {
            if (i2 == 4) {
                return new InstanceFactoryB(defaultInstance);
            }
            if (i2 != 5) {
                memoizedIsInitialized = generatedMessage == null ? (byte) 0 : (byte) 1;
                return null;
            }
            return defaultInstance;
        } else {
            return new PositionMessage();
        }
    }

    public final float getScale() {
        return scale;
    }

    public final int getHeight() {
        return height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }
}
