/*
 * Shared adapter whose write always throws the error that ErrorFactory builds from the wire type.
 * Its static initializer registers a FieldAnnotation wrapper carrying index 2 when the class first
 * loads.
 */
package unnamed;

public final class ThrowingAdapter implements ThrowingBiConsumerBase
{
    public static final ThrowingAdapter INSTANCE = new ThrowingAdapter();

    static {
        Class<FieldAnnotation> annotationClass = FieldAnnotation.class;
        Annotations.register(Annotations.wrap(FieldAnnotation.class,
                Annotations.withIndex(Annotations.wrap(annotationClass, new AnnotationSpec(1)), 2)));
    }

    @Override
    public final void write(final Object wireType, final Object o) {
        throw ErrorFactory.create(wireType);
    }
}
