/*
 * accept never returns normally: it throws ErrorFactory's error for the first argument and ignores
 * the second. Class loading registers a two-level ValueType binder chain.
 */
package unnamed;

public final class ThrowingHandler implements ThrowingBiConsumerBase {
	public static final ThrowingHandler INSTANCE = new ThrowingHandler();

	static {
		StringUtils2.register(ClassBinder.bind(ValueType.class, ClassBinder.withId(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
	}

	@Override
	public final void accept(Object t, Object u) {
		throw ErrorFactory.createError(t);
	}
}
