/*
 * Singleton whose write always throws the error built from the item, ignoring the property;
 * loading the class also registers a ValueType binding.
 */
package unnamed;

public final class ThrowingConsumer2 implements ThrowingBiConsumerBase {
    public static final ThrowingConsumer2 INSTANCE = new ThrowingConsumer2();

    static {
        StringUtils2.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
    }

    @Override
    public final void write(Object item, Object property) {
        throw ErrorFactory.create(item);
    }
}
