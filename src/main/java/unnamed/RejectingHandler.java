/*
 * Write handler that rejects every write with the exception ErrorFactory.unsupported builds for
 * the target; one shared INSTANCE serves all callers.
 */
package unnamed;

public final class RejectingHandler implements ThrowingBiConsumerBase {
    public static final RejectingHandler INSTANCE = new RejectingHandler();

    static {
        // Class loading also runs this binding chain for ValueType and retains the result.
        StringUtils2.retain(ClassBinder.bind(ValueType.class, ClassBinder.withOrder(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object target, Object value) {
        throw ErrorFactory.unsupported(target);
    }
}
