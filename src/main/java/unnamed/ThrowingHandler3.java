/*
 * Singleton whose write always throws the error built from the target and never stores the value.
 */
package unnamed;

public final class ThrowingHandler3 implements ThrowingBiConsumerBase {
	public static final ThrowingHandler3 INSTANCE;

	@Override
	public final void write(Object target, Object value) {
		throw ErrorFactory.create(target);
	}

	static {
		ThrowingHandler3 handler = new ThrowingHandler3();
		INSTANCE = handler;
		Class outerClass = Protobuf.class;
		Class innerClass = Protobuf.class;
		IntHolder countHolder = new IntHolder(1);
		// Class initialization also passes Protobuf, a count holder of 1 and a count of 2 through
		// StringUtils2 helpers, discarding the result.
		StringUtils2.finish(StringUtils2.bind(outerClass, StringUtils2.withCount(StringUtils2.bind(innerClass, countHolder), 2)));
	}
}
