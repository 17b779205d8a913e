/*
 * Bi-consumer singleton that never returns normally: accept throws whatever ThrowHelper builds
 * from its first argument and ignores the second, while class loading builds a nested tag chain
 * with tags 2, 3 and 4.
 */
package unnamed;

public final class ErrorThrowingBiConsumer
implements ThrowingBiConsumerBase {
    public static final ErrorThrowingBiConsumer INSTANCE = new ErrorThrowingBiConsumer();

    static {
        Class<FieldTag> firstTag = FieldTag.class;
        Class<FieldTag> secondTag = FieldTag.class;
        Class<FieldTag> thirdTag = FieldTag.class;
        // The built chain is not kept.
        TagChain.build(TagChain.property(FieldTag.class, TagChain.withTag(TagChain.property(thirdTag, TagChain.withTag(TagChain.property(secondTag, TagChain.withTag(TagChain.property(firstTag, new IntHolder(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object object, Object object2) {
        throw ThrowHelper.create(object);
    }
}
