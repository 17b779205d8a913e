/*
 * Registers a five-level nested ValueType binding with StringUtils2 once, when the class loads.
 * The shared INSTANCE's write rejects every call by throwing ErrorFactory.unexpected with the
 * first argument.
 */
package unnamed;

public final class ValueBindingAdapter implements ThrowingBiConsumerBase {
    public static final ValueBindingAdapter INSTANCE = new ValueBindingAdapter();

    static {
        StringUtils2.registerAll(ClassBinder.bind(ValueType.class, 
			ClassBinder.nest(
				ClassBinder.bind(ValueType.class, ClassBinder.nest(
					ClassBinder.bind(ValueType.class, ClassBinder.nest(
						ClassBinder.bind(ValueType.class, ClassBinder.nest(
							ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)),
						2)),
					3)),
				4)),
			5)));
    }

    @Override
	public final void write(Object param1, Object param2) {
        throw ErrorFactory.unexpected(param1);
    }
}
