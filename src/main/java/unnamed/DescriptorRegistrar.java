/*
 * Registers a chain of ValueType descriptors once, when the class is first initialized. The chain
 * starts from a ConsumerWrapper built with 1. The class also exposes a shared INSTANCE whose
 * accept rejects every call.
 */
package unnamed;

public final class DescriptorRegistrar implements ThrowingBiConsumerBase {
    public static final DescriptorRegistrar INSTANCE = new DescriptorRegistrar();

    static {
        // Builds the chained descriptors for ValueType (tags 2 to 7) and registers them.
        StringUtils2.register(DescriptorChain.attach(ValueType.class,
                DescriptorChain.withTag(DescriptorChain.attach(ValueType.class,
                DescriptorChain.withTag(DescriptorChain.attach(ValueType.class,
                DescriptorChain.withTag(DescriptorChain.attach(ValueType.class,
                DescriptorChain.withTag(DescriptorChain.attach(ValueType.class,
                DescriptorChain.withTag(DescriptorChain.attach(ValueType.class,
                DescriptorChain.withTag(DescriptorChain.attach(ValueType.class, new ConsumerWrapper(1)),
                2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void accept(Object value, Object target) {
        // accept never completes normally: it throws whatever ErrorFactory.create builds from the
        // value, and target is ignored.
        throw ErrorFactory.create(value);
    }
}
