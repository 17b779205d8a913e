/*
 * Builds the one shared instance and, while the class initializes, passes StringUtils2.register a
 * chain of bindings to ValueType; the instance cannot be used to write, because its only method
 * always throws.
 */
package unnamed;

public final class ClassRegistration implements ThrowingBiConsumerBase {

    /**
     * Assigned exactly once, in the static block, before the registration call runs.
     */
    public static final ClassRegistration INSTANCE;

    static {

        final ClassRegistration cls = new ClassRegistration();
        INSTANCE = cls;

        // The chain is built from the inside out. A ConsumerWrapper holding 1 is bound to
        // ValueType, and that binding is given index 2 and bound again. The same happens with
        // indexes 3, 4 and 5, and one last bind produces the value that gets registered.
        StringUtils2.register(
                ClassBinder.bind(
                        ValueType.class,
                        ClassBinder.withIndex(
                                ClassBinder.bind(
                                        ValueType.class,
                                        ClassBinder.withIndex(
                                                ClassBinder.bind(
                                                        ValueType.class,
                                                        ClassBinder.withIndex(
                                                                ClassBinder.bind(
                                                                        ValueType.class,
                                                                        ClassBinder.withIndex(
                                                                                ClassBinder.bind(
                                                                                        ValueType.class,
                                                                                        new ConsumerWrapper(
                                                                                                1
                                                                                        )
                                                                                ),
                                                                                2
                                                                        )
                                                                ),
                                                                3
                                                        )
                                                ),
                                                4
                                        )
                                ),
                                5
                        )
                )
        );
    }

    @Override
    public final void write(Object registry, Object globalState) {
        // Never returns normally: it throws whatever ErrorFactory.unsupported builds from
        // registry, and globalState is not read.
        throw ErrorFactory.unsupported(registry);
    }
}
