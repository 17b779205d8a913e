/*
 * Registers nested ValueType bindings with TypeRegistry once, when the class is initialized, and
 * exposes a shared INSTANCE whose write method rejects every call by throwing what ErrorFactory
 * builds from the datatype argument.
 */
package unnamed;

public final class ClassRegistrationHolder implements ThrowingBiConsumerBase {

    public static final ClassRegistrationHolder INSTANCE = new ClassRegistrationHolder();

    static {
        // Binds ValueType five times, numbering each binding from 1 to 5, and registers the result.
        TypeRegistry.register(ClassBinder.withContext(ValueType.class,
                ClassBinder.withIndex(ClassBinder.withContext(ValueType.class,
                        ClassBinder.withIndex(ClassBinder.withContext(ValueType.class,
                                ClassBinder.withIndex(ClassBinder.withContext(ValueType.class,
                                        ClassBinder.withIndex(ClassBinder.withContext(ValueType.class, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void write(Object datatype, Object value) {
        // The value argument is not used; only datatype shapes the thrown error.
        throw ErrorFactory.create(datatype);
    }
}
