/*
 * Singleton handler whose write throws the error that ErrorFactory builds from its first argument.
 * Loading the class also registers a ValueType binding.
 */
package unnamed;

public final class ErrorRethrowHandler implements ThrowingBiConsumerBase {
    public static final ErrorRethrowHandler INSTANCE;

    @Override
    public final void write(final Object o, final Object o2) {
        throw ErrorFactory.errorFor(o);
    }

    static {
        INSTANCE = new ErrorRethrowHandler();
        StringUtils2.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
    }
}
