/*
 * Shared consumer whose accept always throws the exception ErrorFactory builds from its first
 * argument; the second argument is ignored.
 */
package unnamed;

public final class ErrorRethrower implements ThrowingBiConsumerBase {

    public static final ErrorRethrower INSTANCE = new ErrorRethrower();

    static {
        StringUtils2.keep(ClassBinder.bind(ValueType.class,
                new ConsumerWrapper(1)
        ));

    }

    @Override
    public final void accept(Object first, Object second) {
        throw ErrorFactory.wrap(first);
    }
}
