/*
 * Error callback whose handle never returns normally. It throws what ErrorFactory.forValue gives
 * for the value and ignores context. Loading the class registers a nested ValueType binding, with
 * indexes 2 through 5, with StringUtils2.
 */
package unnamed;

public final class ThrowingHandler5 implements ErrorCallback
{
    public static final ThrowingHandler5 INSTANCE = new ThrowingHandler5();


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
         ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
        ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
            new ConsumerWrapper(1)), 2)), 3)), 4)), 5)));
    }
}
