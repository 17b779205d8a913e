/*
 * Shared instance whose write always throws the exception built by ErrorFactory.unsupported for
 * its first argument. Its static block assembles a nested tag description with tags 1 to 4 and
 * discards the result.
 */
package unnamed;

public final class NoOpErrorHandler implements ThrowingBiConsumerBase {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    static {
        StringUtils2.build(StringUtils2.withAnnotation(ProtoTag.class,
                StringUtils2.withTag(StringUtils2.withAnnotation(ProtoTag.class,
                        StringUtils2.withTag(StringUtils2.withAnnotation(ProtoTag.class,
                                StringUtils2.withTag(StringUtils2.withAnnotation(ProtoTag.class, new ProtoTagValue(1)), 2)), 3)), 4)));
    }

    @Override
    public final void write(Object obj, Object obj2) {
        throw ErrorFactory.unsupported(obj);
    }
}
