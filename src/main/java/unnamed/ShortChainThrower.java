/*
 * Holds one shared, stateless instance whose accept never completes normally: it throws what
 * ErrorFactory.createException builds from the value and ignores the target. The static block runs
 * the same kind of StringUtils2 chain as ChainedTypeThrower, but shorter. It makes five addType
 * calls with Protobuf.class and tags 2 to 5, starting from an IntHolder of 1, and then calls
 * finish.
 */
package unnamed;

public final class ShortChainThrower implements ThrowingBiConsumerBase
{
    public static final ShortChainThrower instance;

    @Override
    public final void accept(Object value, Object target) {
        throw ErrorFactory.createException(value);
    }

    static {
        instance = new ShortChainThrower();
        final Class<Protobuf> clazz = Protobuf.class;
        final Class<Protobuf> clazz2 = Protobuf.class;
        final Class<Protobuf> clazz3 = Protobuf.class;
        final Class<Protobuf> clazz4 = Protobuf.class;
        StringUtils2.finish(StringUtils2.addType(Protobuf.class,
                StringUtils2.setTag(StringUtils2.addType(clazz4,
                StringUtils2.setTag(StringUtils2.addType(clazz3,
                StringUtils2.setTag(StringUtils2.addType(clazz2,
                StringUtils2.setTag(StringUtils2.addType(clazz, new IntHolder((byte) 1)), (byte) 2)), (byte) 3)), (byte) 4)), (byte) 5)));
    }
}
