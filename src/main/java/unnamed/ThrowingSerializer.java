/*
 * Consumer whose accept always throws ErrorFactory's error for the given type; loading the class
 * registers a ValueType binding with StringUtils2.
 */
package unnamed;

public final class ThrowingSerializer implements ThrowingBiConsumerBase {
	public static final ThrowingSerializer INSTANCE = new ThrowingSerializer();

	static {
		StringUtils2.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
	}
	@Override
	public final void accept(Object type, Object buffer) {
		throw ErrorFactory.createError(type);
	}
}
