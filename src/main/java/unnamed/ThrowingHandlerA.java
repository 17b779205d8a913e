/*
 * Singleton whose write always throws what ErrorFactory.create builds from obj, ignoring ctx;
 * loading the class registers one StringUtils2 value.
 */
package unnamed;

public final class ThrowingHandlerA implements ThrowingBiConsumerBase {
    public static final ThrowingHandlerA INSTANCE = new ThrowingHandlerA();

    static {
        StringUtils2.register(StringUtils2.tag(Protobuf.class, StringUtils2.index(StringUtils2.tag(Protobuf.class, new IntHolder(1)), 2)));
    }

    @Override
    public void write(Object obj, Object ctx) {
        throw ErrorFactory.create(obj);
    }
}
