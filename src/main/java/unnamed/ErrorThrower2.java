/*
 * Provides a shared instance whose write always throws the exception that ErrorFactory.create
 * builds from the value, and ignores output. Loading the class also builds a binder chain and
 * registers it.
 */
package unnamed;

public final class ErrorThrower2 implements ThrowingBiConsumerBase {
	public static final ErrorThrower2 INSTANCE = new ErrorThrower2();
	
	static {
		// Starting from ConsumerWrapper(1), the chain alternates withIndex and bind for indices 2
		// to 6, six bind calls in all.
		ClassBinder binder = ClassBinder.bind(ValueType.class, new ConsumerWrapper(1));
		binder = ClassBinder.withIndex(binder, 2);
		binder = ClassBinder.bind(ValueType.class, binder);
		binder = ClassBinder.withIndex(binder, 3);
		binder = ClassBinder.bind(ValueType.class, binder);
		binder = ClassBinder.withIndex(binder, 4);
		binder = ClassBinder.bind(ValueType.class, binder);
		binder = ClassBinder.withIndex(binder, 5);
		binder = ClassBinder.bind(ValueType.class, binder);
		binder = ClassBinder.withIndex(binder, 6);
		binder = ClassBinder.bind(ValueType.class, binder);
		StringUtils2.register(binder);
	}
	
	@Override
	public final void write(Object value, Object output) {
		throw ErrorFactory.create(value);
	}
}
