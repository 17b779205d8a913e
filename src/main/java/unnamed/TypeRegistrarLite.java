/*
 * A singleton whose accept always throws an error built from its first argument. Loading the class
 * binds ValueType once.
 */
package unnamed;

public final class TypeRegistrarLite
implements ThrowingBiConsumerBase {
    public static final TypeRegistrarLite INSTANCE = new TypeRegistrarLite();

    @Override
    public final void accept(Object object, Object arg) {
        throw ErrorFactory.create(object);
    }

    static {
        StringUtils2.consume(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
    }
}
