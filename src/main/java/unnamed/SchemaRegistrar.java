/*
 * Class loading binds ValueType three times, at indexes 1, 2 and 3, through ClassBinder. write
 * rejects each call by throwing the error built from its first argument.
 */
package unnamed;

public final class SchemaRegistrar implements
	ThrowingBiConsumerBase {

	public static final SchemaRegistrar INSTANCE = new SchemaRegistrar();

	static {
		Class<ValueType> valueType = ValueType.class;
		Class<ValueType> valueType1 = ValueType.class;
		StringUtils2.consume(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(valueType1, ClassBinder.withIndex(ClassBinder.bind(valueType, new ConsumerWrapper(1)), 2)), 3)));
	}

	@Override // ThrowingBiConsumerBase
	public final void write(Object obj, Object obj2) {
		throw ErrorFactory.create(obj);
	}
}
