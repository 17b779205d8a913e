/*
 * Bi-consumer that throws from accept with an exception made by ErrorFactory from its first
 * argument. The second argument is unused, and a single shared INSTANCE is exposed.
 */
package unnamed;

public final class ErrorRaisingNotifier implements ThrowingBiConsumerBase {

    public static final ErrorRaisingNotifier INSTANCE = new ErrorRaisingNotifier();

    static {
        StringUtils2.register(ClassBinder.bind(ValueType.class, ClassBinder.withCount(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw ErrorFactory.create(first);
    }
}
