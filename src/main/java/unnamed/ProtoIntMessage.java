/*
 * Answers numbered requests in dispatchMethod after subtracting one: case 0 returns 1, case 2
 * builds a RawMessageInfo2 around the default instance, and cases 3 to 5 return a new message, a
 * DefaultMessage wrapping the default, or the default itself. Method 1 thus hits case 0, while
 * method 2 and any unlisted number return null. The static block creates and registers the default
 * instance when the class loads.
 */
package unnamed;

public final class ProtoIntMessage extends GeneratedMessage {
    private int firstValue;
    private int secondValue;
    private int thirdValue;

    private static final ProtoIntMessage DEFAULT_INSTANCE;

    @Override
    public final Object dispatchMethod(final int method, GeneratedMessage message) {
        switch(method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectArray = new Object[]{
                    "",
                    "",
                    ""
                };
                final String string3 = "";
                return new RawMessageInfo2(
                        DEFAULT_INSTANCE,
                        string3,
                        objectArray);
            case 3:
                return new ProtoIntMessage();
            case 4:
                return new DefaultMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoIntMessage message = new ProtoIntMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessage.registerDefaultInstance(ProtoIntMessage.class, DEFAULT_INSTANCE);
    }
}
