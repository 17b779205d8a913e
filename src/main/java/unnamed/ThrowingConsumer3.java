/*
 * Throws for every write: the two-argument write passes its first argument to ErrorFactory and
 * throws the result. Loading the class binds ValueType to a wrapped consumer plus a variant 2 and
 * registers that binding.
 */
package unnamed;

public final class ThrowingConsumer3 implements ThrowingBiConsumerBase {
    public static final ThrowingConsumer3 INSTANCE;

    static {
        INSTANCE = new ThrowingConsumer3();
        Class<ValueType> valueType = ValueType.class;
        ClassBinder binder = ClassBinder.bind(ValueType.class, new ConsumerWrapper(1));
        StringUtils2.register(ClassBinder.bind(valueType, ClassBinder.withVariant(binder, 2)));
    }

    @Override
    public final void write(Object first, Object second) {
        // The second argument is never used; the first alone shapes the thrown error.
        throw ErrorFactory.create(first);
    }
}
