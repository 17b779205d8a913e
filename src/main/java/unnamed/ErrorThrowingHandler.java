/*
 * A singleton ThrowingBiConsumerBase whose write ignores value and always throws the exception
 * that ErrorFactory.create builds from key. Loading the class creates INSTANCE and registers a
 * ClassBinder binding for ValueType, built from IntTag(1) and passed through withTag with 2.
 */
package unnamed;

public final class ErrorThrowingHandler implements ThrowingBiConsumerBase {
    public static final ErrorThrowingHandler INSTANCE;

    @Override
    public final void write(Object key, Object value) {
        throw ErrorFactory.create(key);
    }

    static {
        ErrorThrowingHandler instance = new ErrorThrowingHandler();
        INSTANCE = instance;
        Registry.register(
            ClassBinder.bind(
                ValueType.class,
                ClassBinder.withTag(
                    ClassBinder.bind(
                        ValueType.class,
                        new IntTag(1)), 2
                )
            )
        );
    }
}
