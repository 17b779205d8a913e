/*
 * Singleton consumer whose static initializer registers one EncoderChains chain over
 * Protobuf.class, nesting steps tagged 2, 3 and 4 around an IntHolder(1). Calling accept always
 * throws the exception built by ErrorFactory.unsupported from the first argument.
 */
package unnamed;

public final class FourTagDescriptors implements ThrowingBiConsumerBase {
    public static final FourTagDescriptors INSTANCE;

    static {
        FourTagDescriptors instance = new FourTagDescriptors();
        INSTANCE = instance;
        Class<Protobuf> p1 = Protobuf.class;
        Class<Protobuf> p2 = Protobuf.class;
        Class<Protobuf> p3 = Protobuf.class;
        // Registration runs once, when the class is first initialized, for example on first access
        // to INSTANCE.
        EncoderChains.register(EncoderChains.chain(Protobuf.class,
                EncoderChains.step(EncoderChains.chain(p3,
                        EncoderChains.step(EncoderChains.chain(p2,
                                EncoderChains.step(EncoderChains.chain(p1, new IntHolder(1)), 2)),
                                3)),
                        4)));
    }

    @Override
    public final void accept(Object arg1, Object arg2) {
        throw ErrorFactory.unsupported(arg1);
    }
}
