/*
 * Same as its sibling: accept always throws ErrorFactory's error for the value, and class loading
 * runs the StringUtils2 chain on Protobuf.class.
 */
package unnamed;

public final class NullThrowingAdapter2 implements ThrowingBiConsumerBase {
    public static final NullThrowingAdapter2 INSTANCE = new NullThrowingAdapter2();

    static {
        StringUtils2.retain(StringUtils2.bind(Protobuf.class, StringUtils2.withInt(StringUtils2.bind(Protobuf.class, new IntHolder(1)), 2)));
    }

    @Override
    public final void accept(Object value, Object output) { throw ErrorFactory.createError(value); }
}
