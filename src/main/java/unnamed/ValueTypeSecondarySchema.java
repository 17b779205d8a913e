/*
 * Registers a three-level ValueType chain with StringUtils2 at class load; write never returns
 * normally, throwing what ErrorFactory builds from its first argument.
 */
package unnamed;

public final class ValueTypeSecondarySchema implements ThrowingBiConsumerBase {
    public static final ValueTypeSecondarySchema INSTANCE = new ValueTypeSecondarySchema();

    static {
        // ConsumerWrapper(1) is innermost, with tags 2 and then 3 added outward.
        Class<?> enumType = ValueType.class;
        // Chains the entries for tags 1 to 3.
        StringUtils2.register(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType, new ConsumerWrapper(1)), 2)), 3)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object obj, Object obj2) {
        throw ErrorFactory.newException(obj);
    }
}
