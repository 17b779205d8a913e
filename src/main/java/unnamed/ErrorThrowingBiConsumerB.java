/*
 * Same throwing bi-consumer as its sibling, except that class loading builds a chain with the
 * single tag 2; accept throws what ThrowHelper makes from the first argument.
 */
package unnamed;

public final class ErrorThrowingBiConsumerB
implements ThrowingBiConsumerBase {
    public static final ErrorThrowingBiConsumerB INSTANCE = new ErrorThrowingBiConsumerB();

    static {
        Class<FieldTag> firstTag = FieldTag.class;
        // The built chain is not kept.
        TagChain.build(TagChain.property(FieldTag.class, TagChain.withTag(TagChain.property(firstTag, new IntHolder(1)), 2)));
    }

    @Override
    public final void accept(Object object, Object object2) {
        throw ThrowHelper.create(object);
    }
}
