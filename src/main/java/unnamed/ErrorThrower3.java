/*
 * Stateless singleton consumer whose accept always throws the exception that ErrorFactory builds
 * from the first argument; the second argument is ignored.
 */
package unnamed;

public final class ErrorThrower3 implements ThrowingBiConsumerBase {
    public static final ErrorThrower3 INSTANCE = new ErrorThrower3();

    static {
        // Loading the class runs a chain of attach and withTag calls against Protobuf, with tags
        // 1, 2 and 3.
        StringUtils2.finish(StringUtils2.attach(Protobuf.class, StringUtils2.withTag(StringUtils2.attach(Protobuf.class, StringUtils2.withTag(StringUtils2.attach(Protobuf.class, new IntHolder(1)), 2)), 3)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
