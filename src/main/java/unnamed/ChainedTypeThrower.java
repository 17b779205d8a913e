/*
 * Holds one shared, stateless instance whose accept never completes normally: it throws what
 * ErrorFactory.createException builds from the value and ignores the target. The static block also
 * runs a builder chain that starts from an IntHolder of 1. The chain calls addType with
 * Protobuf.class six times, alternating with setTag for tags 2 to 6, and passes the result to
 * StringUtils2.finish.
 */
package unnamed;

public final class ChainedTypeThrower implements ThrowingBiConsumerBase
{
    public static final ChainedTypeThrower instance;

    @Override
    public final void accept(Object value, Object target) {
        throw ErrorFactory.createException(value);
    }

    static {
        instance = new ChainedTypeThrower();
        final Class<Protobuf> clazz = Protobuf.class;
        final Class<Protobuf> clazz2 = Protobuf.class;
        final Class<Protobuf> clazz3 = Protobuf.class;
        final Class<Protobuf> clazz4 = Protobuf.class;
        final Class<Protobuf> clazz5 = Protobuf.class;
        StringUtils2.finish(StringUtils2.addType(Protobuf.class,
                StringUtils2.setTag(StringUtils2.addType(clazz5,
                StringUtils2.setTag(StringUtils2.addType(clazz4,
                StringUtils2.setTag(StringUtils2.addType(clazz3,
                StringUtils2.setTag(StringUtils2.addType(clazz2,
                StringUtils2.setTag(StringUtils2.addType(clazz, new IntHolder((byte) 1)), (byte) 2)), (byte) 3)), (byte) 4)), (byte) 5)), (byte) 6)));
    }
}
