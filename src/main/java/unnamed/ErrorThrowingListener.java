/*
 * A shared stateless two-argument consumer that throws the error ErrorFactory builds from its
 * first argument and ignores the second. Class initialization registers a nested ValueType
 * binding.
 */
package unnamed;

public final class ErrorThrowingListener implements ThrowingBiConsumerBase {
    public static final ErrorThrowingListener INSTANCE = new ErrorThrowingListener();

    static {
        Class<ValueType> valueType = ValueType.class;
        Class<ValueType> valueType1 = ValueType.class;
        Class<ValueType> valueType2 = ValueType.class;
        // ValueType is bound five times, innermost around ConsumerWrapper(1), with each outer
        // level nested at 2, 3 and then 4.
        BindingRegistry.register(ClassBinder.bind(ValueType.class, ClassBinder.nest(ClassBinder.bind(valueType2, ClassBinder.nest(ClassBinder.bind(valueType1, ClassBinder.nest(ClassBinder.bind(valueType, new ConsumerWrapper(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
