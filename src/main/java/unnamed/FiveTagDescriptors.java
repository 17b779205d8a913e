/*
 * Singleton consumer that registers one encoder chain when the class initializes. The chain nests
 * EncoderChains.chain calls on Protobuf.class, with steps tagged 2 through 5 around an innermost
 * IntHolder(1). Its accept method never consumes anything: it always throws the exception built by
 * ErrorFactory.unsupported from the first argument.
 */
package unnamed;

public final class FiveTagDescriptors implements ThrowingBiConsumerBase {
    public static final FiveTagDescriptors INSTANCE;

    static {
        FiveTagDescriptors instance = new FiveTagDescriptors();
        INSTANCE = instance;
        Class<Protobuf> p1 = Protobuf.class;
        Class<Protobuf> p2 = Protobuf.class;
        Class<Protobuf> p3 = Protobuf.class;
        Class<Protobuf> p4 = Protobuf.class;
        // Built innermost first: IntHolder(1) is chained, then wrapped by steps 2, 3, 4 and
        // finally 5 before register is called.
        EncoderChains.register(EncoderChains.chain(Protobuf.class,
                EncoderChains.step(EncoderChains.chain(p4,
                        EncoderChains.step(EncoderChains.chain(p3,
                                EncoderChains.step(EncoderChains.chain(p2,
                                        EncoderChains.step(EncoderChains.chain(p1, new IntHolder(1)), 2)),
                                        3)),
                                4)),
                        5)));
    }

    @Override
    public final void accept(Object arg1, Object arg2) {
        throw ErrorFactory.unsupported(arg1);
    }
}
