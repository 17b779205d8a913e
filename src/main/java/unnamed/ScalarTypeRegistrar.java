/*
 * Singleton consumer whose class initialization registers one ClassBinder binding for
 * ValueType.class, tagged 2 and wrapping a ConsumerWrapper(1) bound to the same class. Its accept
 * always throws the exception from ErrorFactory.unsupported for the first argument.
 */
package unnamed;

public final class ScalarTypeRegistrar implements ThrowingBiConsumerBase {
    public static final ScalarTypeRegistrar INSTANCE;

    static {
        ScalarTypeRegistrar instance = new ScalarTypeRegistrar();
        INSTANCE = instance;
        Class<ValueType> vt1 = ValueType.class;
        EncoderChains.register(
                ClassBinder.bind(ValueType.class,
                        ClassBinder.tag(
                                ClassBinder.bind(vt1, new ConsumerWrapper(1)),
                                2)));
    }

    @Override
    public final void accept(Object arg1, Object arg2) {
        throw ErrorFactory.unsupported(arg1);
    }
}
