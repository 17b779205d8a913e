/*
 * Bi-consumer whose accept always throws the exception that ErrorFactory builds from the first
 * argument and ignores the second. One shared INSTANCE is exposed.
 */
package unnamed;

public final class ErrorRaisingHandler implements ThrowingBiConsumerBase {

    public static final ErrorRaisingHandler INSTANCE = new ErrorRaisingHandler();

    static {
        StringUtils2.register(ClassBinder.bind(ValueType.class, ClassBinder.withCount(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
    }

    @Override
    public final void accept(Object item, Object unused) {
        throw ErrorFactory.create(item);
    }
}
