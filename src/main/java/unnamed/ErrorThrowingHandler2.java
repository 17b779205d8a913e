/*
 * A stateless two-argument consumer, shared through INSTANCE, that ignores its second argument and
 * throws whatever ErrorFactory builds from the first. Its static block registers a two-level
 * ValueType binding.
 */
package unnamed;

public final class ErrorThrowingHandler2 implements ThrowingBiConsumerBase {
    public static final ErrorThrowingHandler2 INSTANCE = new ErrorThrowingHandler2();

    static {
        Class<ValueType> valueType = ValueType.class;
        BindingRegistry.register(ClassBinder.bind(ValueType.class, ClassBinder.nest(ClassBinder.bind(valueType, new ConsumerWrapper(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
