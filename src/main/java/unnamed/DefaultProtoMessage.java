/*
 * Holds no declared fields besides unknown-field storage; a shared default instance is built at
 * class load and handed with the class to ny1.d.
 */
package unnamed;

public final class DefaultProtoMessage extends ny1 {
    private static final DefaultProtoMessage DEFAULT_INSTANCE;
    private cz1 unknownFields;

    static {
        DefaultProtoMessage defaultMessage = new DefaultProtoMessage();
        DEFAULT_INSTANCE = defaultMessage;
        ny1.d(DefaultProtoMessage.class, defaultMessage);
    }

    public DefaultProtoMessage() {
        this.unknownFields = cz1.d;
    }

    @Override
    public final Object i(int method, ny1 args) {
        // The request code is shifted down by one: 1 returns byte 1, 3 an lz1 built from the
        // default instance and an object array, 4 a fresh instance, 5 a DefaultMessage over the
        // default, 6 the default itself, and anything else null.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            return null;
                        }
                        return DefaultProtoMessage.DEFAULT_INSTANCE;
                    }
                    return new DefaultMessage(DefaultProtoMessage.DEFAULT_INSTANCE);
                }
                return new DefaultProtoMessage();
            }

            Object[] objects = new Object[]{"", FieldDescriptors.INT32_MESSAGE_DESCRIPTOR};
            DefaultProtoMessage defaultInstance = DefaultProtoMessage.DEFAULT_INSTANCE;
            return new lz1(defaultInstance, "", objects);
        }
        return (byte) 1;
    }
}
