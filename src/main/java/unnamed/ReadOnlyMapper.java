/*
 * Singleton consumer whose write always throws the error that ErrorFactory builds for the parser
 * argument, so nothing is ever written.
 */
package unnamed;

public final class ReadOnlyMapper implements ThrowingBiConsumerBase {
    public static final ReadOnlyMapper INSTANCE = new ReadOnlyMapper();

    @Override
    public final void write(Object parser, Object value) {
        throw ErrorFactory.create(parser);
    }

    static {
        Class<ValueType> e = ValueType.class;
        Class<ValueType> parser = ValueType.class;
        Class<ValueType> value = ValueType.class;
        Class<ValueType> values = ValueType.class;
        // On class load, registers a binding of ValueType nested five deep around
        // ConsumerWrapper(1), with nest levels 2 to 5 running from the inside out.
        StringUtils2.register(ClassBinder.bind(ValueType.class,
                ClassBinder.nest(ClassBinder.bind(values,
                        ClassBinder.nest(ClassBinder.bind(value,
                                ClassBinder.nest(ClassBinder.bind(parser,
                                        ClassBinder.nest(ClassBinder.bind(e, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)));
    }
}
