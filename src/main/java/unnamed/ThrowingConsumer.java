/*
 * A shared consumer whose write always throws what ErrorFactory.create builds from the object.
 * Loading the class also calls StringUtils2.register with a chain built from Protobuf.class and
 * the numbers 1, 2 and 3.
 */
package unnamed;

public final class ThrowingConsumer implements ThrowingBiConsumerBase {
    public static final ThrowingConsumer INSTANCE;

    @Override
    public final void write(Object object, Object output) {
        throw ErrorFactory.create(object);
    }

    static {
        ThrowingConsumer throwingConsumer = new ThrowingConsumer();
        INSTANCE = throwingConsumer;
        StringUtils2.register(StringUtils2.field(Protobuf.class, StringUtils2.withNumber(StringUtils2.field(Protobuf.class, StringUtils2.withNumber(StringUtils2.field(Protobuf.class, new IntHolder(1)), 2)), 3)));
    }
}
