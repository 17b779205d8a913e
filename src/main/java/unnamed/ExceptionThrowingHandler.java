/*
 * Singleton consumer whose accept throws whatever ErrorFactory creates from its first argument.
 * Loading the class also registers a descriptor.
 */
package unnamed;

public final class ExceptionThrowingHandler implements ThrowingBiConsumerBase {
    public static final ExceptionThrowingHandler INSTANCE;

    @Override
    public final void accept(Object first, Object second) {
        throw ErrorFactory.create(first);
    }

    static {
        INSTANCE = new ExceptionThrowingHandler();
        Descriptors.register(AnnotationEntries.of(FieldTag.class, new FieldTagImpl(1)));
    }
}
