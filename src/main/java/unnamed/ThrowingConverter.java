/*
 * Provides a shared converter whose write always throws the exception that ErrorFactory builds
 * from the value. Its static block also registers a ClassBinder binding for ValueType through
 * StringUtils2.
 */
package unnamed;

public final class ThrowingConverter implements ThrowingBiConsumerBase {
    public static final ThrowingConverter INSTANCE;

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object value, Object context) {
        // The context argument is never used.
        throw ErrorFactory.create(value);
    }

    static {
        ThrowingConverter instance = new ThrowingConverter();
        INSTANCE = instance;
        StringUtils2.register(ClassBinder.bind(ValueType.class, ClassBinder.withTag(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
    }
}
