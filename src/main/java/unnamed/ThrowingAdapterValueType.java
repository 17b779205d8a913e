/*
 * Shared instance whose write always throws the error built from out. Initializing the class
 * registers a ValueType binding chain built from ConsumerWrapper(1), wrapped with index 2 and then
 * index 3.
 */
package unnamed;

public final class ThrowingAdapterValueType implements ThrowingBiConsumerBase
{
	public static final ThrowingAdapterValueType INSTANCE = new ThrowingAdapterValueType();
	
	@Override
	public void write(Object out, Object t)
	{
		throw ErrorFactory.create(out);
	}
	
	static
	{
		final Class<ValueType> valueType = ValueType.class;

		StringUtils2.register(ClassBinder.bind(valueType, 
				ClassBinder.withIndex(
						ClassBinder.bind(valueType,
								ClassBinder.withIndex(
										ClassBinder.bind(valueType, new ConsumerWrapper(1)),
										2
								)
								),
								3
						)
					)
		);
	}
}
