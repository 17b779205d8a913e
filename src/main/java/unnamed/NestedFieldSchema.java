/*
 * Registers a four-level nested ValueType binding when the class loads. Its write method always
 * throws the error built from its first argument.
 */
package unnamed;

public final class NestedFieldSchema implements ThrowingBiConsumerBase {
    public static final NestedFieldSchema INSTANCE = new NestedFieldSchema();

    static {
        // The bindings nest inward: the ConsumerWrapper built with 1 is bound first, and the outer
        // binds are numbered 2, 3 and 4.
        SchemaRegistry.register(ClassBinder.bind(ValueType.class, ClassBinder.withNumber(ClassBinder.bind(ValueType.class, ClassBinder.withNumber(ClassBinder.bind(ValueType.class, ClassBinder.withNumber(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)), 4)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
