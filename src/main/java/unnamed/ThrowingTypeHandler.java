/*
 * At class load, registers with StringUtils2 a binding of ValueType built from a nested bind with
 * BinderArgument(1) and option 2; accept ignores its second argument and never returns normally,
 * throwing whatever ErrorFactory.create builds from the first.
 */
package unnamed;

public final class ThrowingTypeHandler implements ThrowingBiConsumerBase {
    public static final ThrowingTypeHandler INSTANCE = new ThrowingTypeHandler();

    static {
        Class<ValueType> valueTypeClass = ValueType.class;
        StringUtils2.register(ClassBinder.bind(ValueType.class,
                ClassBinder.withOption(ClassBinder.bind(valueTypeClass, new BinderArgument(1)), 2)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw ErrorFactory.create(value);
    }
}
