/*
 * Stateless singleton consumer whose write always throws. Loading the class builds a three-level
 * descriptor chain and discards the result.
 */
package unnamed;

public final class ErrorThrower implements ThrowingBiConsumerBase {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        Class<DescribedValue> innerType = DescribedValue.class;
        Class<DescribedValue> middleType = DescribedValue.class;
        // The innermost descriptor wraps IntHolder(1), tags 2 and then 3 are applied outward, and
        // the outer descriptor is built.
        Descriptors.build(Descriptors.create(DescribedValue.class, Descriptors.withTag(Descriptors.create(middleType, Descriptors.withTag(Descriptors.create(innerType, new IntHolder(1)), 2)), 3)));
    }

    // always fails with an error built from the first argument
    @Override
    public final void write(Object first, Object second) {
        throw ErrorFactory.create(first);
    }
}
