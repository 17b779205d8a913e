/*
 * Provides a shared instance whose write always throws the error built from out, and registers a
 * Protobuf binding when the class is initialized.
 */
package unnamed;

public final class ThrowingAdapterProtobuf implements ThrowingBiConsumerBase
{
	public static final ThrowingAdapterProtobuf INSTANCE = new ThrowingAdapterProtobuf();
	
	@Override
	public void write(Object out, Object t)
	{
		throw ErrorFactory.create(out);
	}
	
	static
	{
		final Class<Protobuf> protobuf = Protobuf.class;
	
		// Static initializers run in textual order, so INSTANCE exists before registration. The
		// chain starts from IntHolder(1) and alternates Protobuf binds with index wrappers 2, 4, 5
		// and 6, innermost first.
		StringUtils2.register(StringUtils2.bind(protobuf,
				StringUtils2.withIndex(
						StringUtils2.bind(protobuf, 
								StringUtils2.withIndex(
										StringUtils2.bind(protobuf, 
												StringUtils2.withIndex(
														StringUtils2.bind(protobuf, 
																StringUtils2.withIndex(
																		StringUtils2.bind(protobuf, new IntHolder(1)),
																		2
																	)
																), 
																4
														)
												),
												5
										)
										),
										6
								)
							)
		);
	}
}
