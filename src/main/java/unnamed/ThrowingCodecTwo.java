/*
 * Stateless singleton whose write never completes normally. It throws what ErrorFactory.error
 * builds from its first argument, and the second argument is ignored.
 */
package unnamed;

public final class ThrowingCodecTwo
                                                                           implements ThrowingBiConsumerBase {
    public static final ThrowingCodecTwo INSTANCE = new ThrowingCodecTwo();

    static {
        // Builds the nested binding chain for ValueType when the class loads.
        Class<ValueType> first = ValueType.class;
        Class<ValueType> second = ValueType.class;
        Class<ValueType> third = ValueType.class;
        Class<ValueType> fourth = ValueType.class;
        // Binds ValueType five times around a ConsumerWrapper(1) core, wrapping each inner level
        // with index 2, 3, 4 and then 5. The result is only passed to StringUtils2.retain.
        StringUtils2.retain(ClassBinder.bind(ValueType.class,
                ClassBinder.withIndex(ClassBinder.bind(fourth, ClassBinder.withIndex(ClassBinder.bind(third, ClassBinder.withIndex(ClassBinder.bind(second, ClassBinder.withIndex(ClassBinder.bind(first, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void write(Object value, Object other) {
        throw ErrorFactory.error(value);
    }
}
