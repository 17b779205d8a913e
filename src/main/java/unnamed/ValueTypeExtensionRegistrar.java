/*
 * Registers, once at class load, nested ValueType bindings with StringUtils2, and acts as a
 * two-argument consumer whose accept always throws.
 */
package unnamed;

public final class ValueTypeExtensionRegistrar implements ThrowingBiConsumerBase {
    public static final ValueTypeExtensionRegistrar INSTANCE = new ValueTypeExtensionRegistrar();

    static {
        // Built from the inside out: ConsumerWrapper(1) is bound with index 2, that result with
        // index 3, and the outer binding is registered.
        StringUtils2.register(
            ClassBinder.bind(ValueType.class,
                ClassBinder.withIndex(
                    ClassBinder.bind(ValueType.class,
                        ClassBinder.withIndex(
                            ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)),
                            2
                        )
                    ),
                    3
                )
            )
        );
    }

    @Override
    public final void accept(Object message, Object extension) {
        // The error is built from message alone; extension is ignored.
        throw ErrorFactory.createError(message);
    }
}
