/*
 * Error callback that never returns normally, throwing what ErrorFactory.forValue gives for the
 * value. Loading the class registers a nested ValueType binding, with indexes 2 and 3, with
 * StringUtils2.
 */
package unnamed;

public final class ThrowingReporter implements ErrorCallback
{
    public static final ThrowingReporter INSTANCE = new ThrowingReporter();
    
    @Override
    public final void handle(Object value, Object context)
    {
        throw ErrorFactory.forValue(value);
    }

    static 
    {
        StringUtils2.register(ClassBinder.bind(ValueType.class,
                ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
                ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
                new ConsumerWrapper(1)), 2)), 3)));
    }
}
