/*
 * Registers a binding of ValueType with BinderArgument(1) at class load; accept always throws the
 * exception ErrorFactory.create builds from its first argument.
 */
package unnamed;

public final class ThrowingTypeHandlerTwo implements ThrowingBiConsumerBase {
    public static final ThrowingTypeHandlerTwo INSTANCE = new ThrowingTypeHandlerTwo();

    static {
        StringUtils2.register(ClassBinder.bind(ValueType.class, new BinderArgument(1)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw ErrorFactory.create(value);
    }
}
