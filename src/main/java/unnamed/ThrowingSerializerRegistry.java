/*
 * Consumer whose accept always throws ErrorFactory's error for the given type; its registration
 * with StringUtils2 happens when the class loads.
 */
package unnamed;

public final class ThrowingSerializerRegistry implements ThrowingBiConsumerBase {
	public static final ThrowingSerializerRegistry INSTANCE = new ThrowingSerializerRegistry();

	static {
		// Seven ValueType bindings alternate with withIndex wrappers numbered 2 to 7, from the
		// innermost outward, around ConsumerWrapper(1).
		StringUtils2.register(ClassBinder.bind(ValueType.class,
				ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
				ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
				ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
				ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
				ClassBinder.withIndex(ClassBinder.bind(ValueType.class,
				ClassBinder.withIndex(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)), 6)), 7)));
	}
	@Override
	public final void accept(Object type, Object buffer) {
		throw ErrorFactory.createError(type);
	}
}
