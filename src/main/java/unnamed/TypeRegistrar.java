/*
 * A singleton whose accept always throws an error built from its first argument. Loading the class
 * binds ValueType through ClassBinder.
 */
package unnamed;

public final class TypeRegistrar implements ThrowingBiConsumerBase {
    public static final TypeRegistrar INSTANCE = new TypeRegistrar();

    @Override
    public final void accept(Object object, Object arg) {
        throw ErrorFactory.create(object);
    }

    static {
        StringUtils2.consume(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
    }
}
