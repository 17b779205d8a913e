/*
 * Singleton consumer that always throws the ErrorFactory error for the parser. Loading the class
 * registers a ValueType binding nested three deep around ConsumerWrapper(1), at nest levels 2 and
 * 3.
 */
package unnamed;

public final class UnsupportedHandler implements ThrowingBiConsumerBase {
    public static final UnsupportedHandler INSTANCE = new UnsupportedHandler();

    @Override
    public final void write(Object parser, Object value) {
        throw ErrorFactory.create(parser);
    }

    static {
        Class<ValueType> parser = ValueType.class;
        Class<ValueType> value = ValueType.class;
        StringUtils2.register(ClassBinder.bind(ValueType.class, ClassBinder.nest(ClassBinder.bind(value, ClassBinder.nest(ClassBinder.bind(parser, new ConsumerWrapper(1)),2)),3)));
    }
}
