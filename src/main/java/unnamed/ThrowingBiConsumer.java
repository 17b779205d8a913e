/*
 * Singleton whose write always throws an error built from its first argument. Its static
 * initializer registers with StringUtils2 a chain of seven ValueType bindings around a
 * ConsumerWrapper(1).
 */
package unnamed;

public final class ThrowingBiConsumer implements ThrowingBiConsumerBase {

    public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

    @Override
    public final void write(Object object, Object other) {
        // The second argument is ignored.
        throw ErrorFactory.create(object);
    }

    static {
        final Class<ValueType> valueType = ValueType.class;
        final Class<ValueType> literalType = ValueType.class;
        final Class<ValueType> entityReferenceType = ValueType.class;
        final Class<ValueType> cdataType = ValueType.class;
        final Class<ValueType> qualifiedName = ValueType.class;
        final Class<ValueType> piType = ValueType.class;
        final Class<ValueType> top = ValueType.class;
        // Innermost first: ConsumerWrapper(1) is bound, then each outer chain call adds the next
        // index from 2 up to 7.
        StringUtils2.register(ClassBinder.bind(valueType, ClassBinder.chain(ClassBinder.bind(qualifiedName, ClassBinder.chain(ClassBinder.bind(cdataType, ClassBinder.chain(ClassBinder.bind(entityReferenceType, ClassBinder.chain(ClassBinder.bind(literalType, ClassBinder.chain(ClassBinder.bind(piType, ClassBinder.chain(ClassBinder.bind(top, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
}
