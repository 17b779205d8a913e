/*
 * A value writer whose write always throws an error built from the value. Its static setup also
 * registers a chain of five ValueType bindings with StringUtils2.
 */
package unnamed;

public final class ThrowingBiConsumer2 implements ThrowingBiConsumerBase {

	public static final ThrowingBiConsumer2 INSTANCE;

    @Override
    public final void write(final Object value, final Object obj) {
        // obj is ignored; the thrown object comes from ErrorFactory.create(value).
        throw ErrorFactory.create(value);
    }

    static {
        INSTANCE = new ThrowingBiConsumer2();
        StringUtils2.register(
        		ClassBinder.bind(ValueType.class,
        ClassBinder.wrap(ClassBinder.bind(ValueType.class,
        ClassBinder.wrap(ClassBinder.bind(ValueType.class,
        ClassBinder.wrap(ClassBinder.bind(ValueType.class,
        ClassBinder.wrap(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)));
    }
}
