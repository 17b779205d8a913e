/*
 * ThrowingBiConsumer3 is a shared instance whose write always throws. Loading the class passes one
 * nested TagMarker chain to StringUtils2.consume.
 */
package unnamed;

public final class ThrowingBiConsumer3 implements ThrowingBiConsumerBase {

    public static final ThrowingBiConsumer3 INSTANCE = new ThrowingBiConsumer3();

    static {
        Class<TagMarker> markerType = TagMarker.class;
        Class<TagMarker> markerType2 = TagMarker.class;
        // The chain starts from TagLeaf(1), then wraps it twice, tagging 2 and then 3.
        StringUtils2.consume(TagChains.attach(TagMarker.class, TagChains.tagged(TagChains.attach(markerType2, TagChains.tagged(TagChains.attach(markerType, new TagLeaf(1)), 2)), 3)));
    }

    /**
     * Always throws the error built from left. right is ignored.
     */
    @Override
    public void write(Object left, Object right) {
        throw ErrorFactory.errorFor(left);
    }
}
