/*
 * Message class with a single string value and a presence bit field; its DEFAULT_INSTANCE is
 * registered with ProtoBaseClass when the class loads, and dynamicMethod answers the base class's
 * numbered requests.
 */
package unnamed;

public final class StringValueMessage extends ProtoBaseClass {
    private static final StringValueMessage DEFAULT_INSTANCE;
    private int bitField;
    private String value = "";

    static {
        DEFAULT_INSTANCE = new StringValueMessage();
        ProtoBaseClass.registerDefaultInstance(StringValueMessage.class, StringValueMessage.DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Request codes shift down by one: 1 gives the byte 1, 3 the raw info, 4 a new empty
        // message, 5 a factory over the default instance and 6 the default instance itself; any
        // other code throws.
        final int n2 = n - 1;
        if (n2 == 0) {
            return (byte) 1;
        }
        if (n2 != 2) {
            if (n2 == 3) {
                return new StringValueMessage();
            }
            if (n2 == 4) {
                return new ProtoDefaultFactory(StringValueMessage.DEFAULT_INSTANCE);
            }
            if (n2 == 5) {
                return StringValueMessage.DEFAULT_INSTANCE;
            }
            throw null;
        }
        else {
            final Object[] array = { "", "" };
            return new ProtoRawInfoC(StringValueMessage.DEFAULT_INSTANCE, "", array);
        }
    }
}
