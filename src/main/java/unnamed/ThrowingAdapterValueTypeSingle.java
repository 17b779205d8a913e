/*
 * Holds a shared instance whose write never returns normally, throwing the error ErrorFactory
 * builds from out. Class initialization registers a ValueType chain: ConsumerWrapper(1) bound,
 * wrapped at index 2, bound, wrapped at index 3, bound.
 */
package unnamed;

public final class ThrowingAdapterValueTypeSingle implements ThrowingBiConsumerBase
{
	public static final ThrowingAdapterValueTypeSingle INSTANCE = new ThrowingAdapterValueTypeSingle();
	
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
