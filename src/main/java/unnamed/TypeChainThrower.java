/*
 * Holds one shared instance whose accept always throws what ErrorFactory.createException builds
 * from the value. The static block chains ClassBinder.addType on ValueType.class three times, with
 * tags 2 and 3, starting from a ConsumerWrapper of 1. It ends with StringUtils2.finish.
 */
package unnamed;

public final class TypeChainThrower implements ThrowingBiConsumerBase
{
    public static final TypeChainThrower instance;

    @Override
    public final void accept(Object value, Object target) {
        throw ErrorFactory.createException(value);
    }

    static {
        instance = new TypeChainThrower();
        final Class<ValueType> clazz = ValueType.class;
        final Class<ValueType> clazz2 = ValueType.class;
        StringUtils2.finish(ClassBinder.addType(ValueType.class,
                ClassBinder.setTag(ClassBinder.addType(clazz2,
                ClassBinder.setTag(ClassBinder.addType(clazz, new ConsumerWrapper((byte) 1)), (byte) 2)), (byte) 3)));
    }
}
