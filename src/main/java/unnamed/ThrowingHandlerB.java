/*
 * Singleton whose write always throws what ErrorFactory.create builds from obj, ignoring ctx.
 * Loading the class registers one StringUtils2 value built from four nested tag calls.
 */
package unnamed;

public final class ThrowingHandlerB implements ThrowingBiConsumerBase {
    public static final ThrowingHandlerB INSTANCE = new ThrowingHandlerB();

    static {
        StringUtils2.register(StringUtils2.tag(Protobuf.class, StringUtils2.index(StringUtils2.tag(Protobuf.class, StringUtils2.index(StringUtils2.tag(Protobuf.class, StringUtils2.index(StringUtils2.tag(Protobuf.class, new IntHolder(1)), 2)), 3)), 4)));
    }

    @Override
    public void write(Object obj, Object ctx) {
        throw ErrorFactory.create(obj);
    }
}
