/*
 * Singleton writer whose write always throws the ErrorFactory exception for its first argument;
 * loading the class registers a single ValueType binding around ConsumerWrapper(1).
 */
package unnamed;

public final class ErrorFieldSerializerA implements ThrowingBiConsumerBase {
    public static final ErrorFieldSerializerA INSTANCE = new ErrorFieldSerializerA();

    static {
        StringUtils2.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
    }

    @Override
    public final void write(Object thisObj, Object other) {
        throw ErrorFactory.newException(thisObj);
    }
}
