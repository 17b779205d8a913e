/*
 * write always throws ErrorFactory.create(value) and ignores output; class loading registers a
 * binder chain with StringUtils2.
 */
package unnamed;

public final class ErrorThrower22 implements ThrowingBiConsumerBase {
	public static final ErrorThrower22 INSTANCE = new ErrorThrower22();
	
	static {
		// The chain stops at index 3, so bind runs three times.
		ClassBinder binder = ClassBinder.bind(ValueType.class, new ConsumerWrapper(1));
		binder = ClassBinder.withIndex(binder, 2);
		binder = ClassBinder.bind(ValueType.class, binder);
		binder = ClassBinder.withIndex(binder, 3);
		binder = ClassBinder.bind(ValueType.class, binder);
		StringUtils2.register(binder);
	}
	
	@Override
	public final void write(Object value, Object output) {
		throw ErrorFactory.create(value);
	}
}
