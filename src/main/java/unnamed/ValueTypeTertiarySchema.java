/*
 * Registers a two-level ValueType chain, ConsumerWrapper(1) tagged 2, with StringUtils2 at class
 * load; write ignores its second argument and never returns normally, throwing ErrorFactory's
 * exception for the first.
 */
package unnamed;

public final class ValueTypeTertiarySchema implements ThrowingBiConsumerBase {
    public static final ValueTypeTertiarySchema INSTANCE = new ValueTypeTertiarySchema();

    static {
        Class<?> enumType = ValueType.class;
        // Chains the entries for tags 1 and 2.
        StringUtils2.register(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType, new ConsumerWrapper(1)), 2)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object obj, Object obj2) {
        throw ErrorFactory.newException(obj);
    }
}
