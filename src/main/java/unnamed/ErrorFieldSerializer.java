/*
 * Singleton writer whose write always throws the exception ErrorFactory builds from the input,
 * ignoring the second argument. Loading the class registers, through StringUtils2, a ValueType
 * binding nested four deep. ConsumerWrapper(1) is bound to ValueType, then wrapped by withIndex
 * with 2, 3 and 4, and each result is bound to ValueType again.
 */
package unnamed;

public final class ErrorFieldSerializer implements ThrowingBiConsumerBase {
    public static final ErrorFieldSerializer INSTANCE = new ErrorFieldSerializer();

    static {
        StringUtils2.register(ClassBinder.bind(
                ValueType.class,
                ClassBinder.withIndex(
                        ClassBinder.bind(
                                ValueType.class,
                                ClassBinder.withIndex(
                                        ClassBinder.bind(
                                                ValueType.class,
                                                ClassBinder.withIndex(ClassBinder.bind(
                                                        ValueType.class,
                                                        new ConsumerWrapper(1)
                                                ), 2)
                                        ), 3)
                        ), 4)
        ));
    }

    @Override
    public final void write(Object input, Object context) {
        throw ErrorFactory.newException(input);
    }
}
