/*
 * accept never returns normally: it throws ErrorFactory's error for the first argument and ignores
 * the second. Class loading registers a two-level ValueType binder chain.
 */
package unnamed;

public final class ErrorConverter2 implements ThrowingBiConsumerBase {
	public static final ErrorConverter2 INSTANCE = new ErrorConverter2();

	static {
		StringUtils2.register(ClassBinder.bind(ValueType.class, ClassBinder.withId(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)));
	}

	@Override
	public final void accept(Object t, Object u) {
		throw ErrorFactory.createError(t);
	}
}
