/*
 * A generated message type with an enabled flag and a name, whose default instance is registered
 * when the class loads. dynamicMethod uses the same shifted numbering: method 1 gives byte 1, 3
 * schema info with two entries, 4 a new instance, 5 a wrapper around the default, 6 the default,
 * and any other number null.
 */
package unnamed;

public final class PrefsMessage extends GeneratedMessage {
    private boolean enabled;
    private String name = "";

    private static final PrefsMessage defaultInstance;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[2];
                objArr[0] = "";
                objArr[1] = "";
                return new RawMessageInfo2(defaultInstance, "", objArr);
            case 3:
                return new PrefsMessage();
            case 4:
                return new ReaderHostWrapper(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

    static {
        defaultInstance = new PrefsMessage();
        GeneratedMessage.registerDefaultInstance(PrefsMessage.class, defaultInstance);
    }
}
