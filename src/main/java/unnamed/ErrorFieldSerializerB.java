/*
 * Singleton writer that rejects every value it is given, and whose class loading registers one
 * deeply nested ValueType binding through StringUtils2. The write method writes nothing and only
 * throws, so the class's only other work is the registration done when it initializes.
 */
package unnamed;

public final class ErrorFieldSerializerB implements ThrowingBiConsumerBase {
    /**
     * Declared above the static block, so INSTANCE is already assigned when the registration runs
     * during class initialization.
     */
    public static final ErrorFieldSerializerB INSTANCE = new ErrorFieldSerializerB();

    static {
        // Built from the inside out: ConsumerWrapper(1) is bound to ValueType first. Then ten
        // rounds each wrap the latest binding with ClassBinder.withIndex, using indices 2 up to 11
        // in order, and bind the result to ValueType again, giving eleven bind calls in all. For
        // example, the innermost withIndex call takes the ValueType binding of ConsumerWrapper(1)
        // with index 2, and its result is what the next bind receives. Only the outermost binding,
        // the one carrying index 11, is passed to StringUtils2.register.
        StringUtils2.register(ClassBinder.bind(
                ValueType.class,
                ClassBinder.withIndex(
                        ClassBinder.bind(
                                ValueType.class,
                                ClassBinder.withIndex(
                                        ClassBinder.bind(
                                                ValueType.class,
                                                ClassBinder.withIndex(
                                                        ClassBinder.bind(
                                                                ValueType.class,
                                                                ClassBinder.withIndex(
                                                                        ClassBinder.bind(
                                                                                ValueType.class,
                                                                                ClassBinder.withIndex(
                                                                                        ClassBinder.bind(
                                                                                                ValueType.class,
                                                                                                ClassBinder.withIndex(
                                                                                                        ClassBinder.bind(
                                                                                                                ValueType.class,
                                                                                                                ClassBinder.withIndex(
                                                                                                                        ClassBinder.bind(
                                                                                                                                ValueType.class,
                                                                                                                                ClassBinder.withIndex(
                                                                                                                                        ClassBinder.bind(
                                                                                                                                                ValueType.class,
                                                                                                                                                ClassBinder.withIndex(
                                                                                                                                                        ClassBinder.bind(
                                                                                                                                                                ValueType.class,
                                                                                                                                                                ClassBinder.withIndex(
                                                                                                                                                                        ClassBinder.bind(
                                                                                                                                                                                ValueType.class,
                                                                                                                                                                                new ConsumerWrapper(1)
                                                                                                                                                                        ),
                                                                                                                                                                        2
                                                                                                                                                                )
                                                                                                                                                        ),
                                                                                                                                                        3
                                                                                                                                                )
                                                                                                                                        ),
                                                                                                                                        4
                                                                                                                                )
                                                                                                                        ),
                                                                                                                        5
                                                                                                                )
                                                                                                        ),
                                                                                                        6
                                                                                                )
                                                                                        ),
                                                                                        7
                                                                                )
                                                                        ),
                                                                        8
                                                                )
                                                        ),
                                                        9
                                                )
                                        ),
                                        10
                                )
                        ),
                        11
                )
        ));
    }

    /**
     * The key argument is never read, and the exception comes from ErrorFactory.newException on
     * the value alone. The method never returns normally, so any caller that uses this writer gets
     * an exception for every value.
     */
    @Override
    public final void write(Object value, Object key) {
        throw ErrorFactory.newException(value);
    }
}
