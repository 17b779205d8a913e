/*
 * Bi-consumer whose accept always throws the error ErrorFactory builds from its first argument.
 * Class initialization creates the shared instance and registers a TargetValue converter binding
 * at priority 2.
 */
package unnamed;

public final class ExceptionThrowingConverter implements ThrowingBiConsumerBase
{
    public static final ExceptionThrowingConverter INSTANCE;

    @Override
    public final void accept(final Object value, final Object other) {
        throw ErrorFactory.newError(value);
    }
    
    static {
        INSTANCE = new ExceptionThrowingConverter();
        final Class<TargetValue> targetClass = TargetValue.class;
        Registrations.add(ConverterRegistry.bind(TargetValue.class, ConverterRegistry.withPriority(ConverterRegistry.bind(targetClass, new ConverterFactory(1)), 2)));
    }
}
