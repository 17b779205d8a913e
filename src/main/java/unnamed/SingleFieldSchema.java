/*
 * Registers a two-level ValueType binding when the class loads. Its write method always throws the
 * error built from its first argument.
 */
package unnamed;

public final class SingleFieldSchema implements ThrowingBiConsumerBase {
    public static final SingleFieldSchema INSTANCE = new SingleFieldSchema();

    static {
        SchemaRegistry.register(ClassBinder.bind(ValueType.class, ClassBinder.withNumber(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
