/*
 * ValueTypeRegistrar2 is a shared instance whose accept always throws ErrorFactory's error for
 * message. Loading the class registers one ValueType binding around ConsumerWrapper(1).
 */
package unnamed;

public final class ValueTypeRegistrar2 implements ThrowingBiConsumerBase {
    public static final ValueTypeRegistrar2 INSTANCE = new ValueTypeRegistrar2();

    static {
        StringUtils2.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
    }

    @Override
    public final void accept(Object message, Object ignored) {
        throw ErrorFactory.createError(message);
    }
}
