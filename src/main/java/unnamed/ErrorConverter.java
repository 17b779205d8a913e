/*
 * accept never returns normally: it throws ErrorFactory's error for the first argument. Loading
 * the class registers a three-level ValueType binder chain with StringUtils2.
 */
package unnamed;

public final class ErrorConverter implements ThrowingBiConsumerBase {
	public static final ErrorConverter INSTANCE = new ErrorConverter();

	static {
		StringUtils2.register(ClassBinder.bind(ValueType.class, ClassBinder.withId(ClassBinder.bind(ValueType.class, ClassBinder.withId(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)));
	}

	@Override
	public final void accept(Object t, Object u) {
		throw ErrorFactory.createError(t);
	}
}
