/*
 * At class load, registers with StringUtils2 one nested chain built on ValueType. INSTANCE's write
 * never returns normally: it throws what ErrorFactory.newException gives for its first argument.
 */
package unnamed;

public final class ValueTypeFieldSchema implements ThrowingBiConsumerBase {
    public static final ValueTypeFieldSchema INSTANCE = new ValueTypeFieldSchema();

    static {
        // Each level wraps the one inside it for ValueType and tags it, so ConsumerWrapper(1) is
        // innermost and tag 9 is outermost.
        Class<?> enumType = ValueType.class;
        // Chains the entries for tags 1 to 9.
        StringUtils2.register(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType,
                IncompleteTree.tag(IncompleteTree.wrap(enumType, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)));
    }

    /**
     * The second argument is ignored.
     */
    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object obj, Object obj2) {
        throw ErrorFactory.newException(obj);
    }
}
