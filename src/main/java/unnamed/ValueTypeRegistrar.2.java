package unnamed;

public final class ValueTypeRegistrar implements ThrowingBiConsumerBase {
    public static final ValueTypeRegistrar INSTANCE = new ValueTypeRegistrar();

    static {
        StringUtils2.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
    }

    @Override
    public final void accept(Object message, Object ignored) {
        throw ErrorFactory.createError(message);
    }
}
