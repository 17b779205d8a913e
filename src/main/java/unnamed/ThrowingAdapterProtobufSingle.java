/*
 * Shared instance whose write always throws the error built from out; class initialization
 * registers one Protobuf binding around IntHolder(1).
 */
package unnamed;

public final class ThrowingAdapterProtobufSingle implements ThrowingBiConsumerBase
{
	public static final ThrowingAdapterProtobufSingle INSTANCE = new ThrowingAdapterProtobufSingle();
	
	@Override
	public void write(Object out, Object t)
	{
		throw ErrorFactory.create(out);
	}
	
	static
	{
		StringUtils2.register(StringUtils2.bind(Protobuf.class, new IntHolder(1)));
	}
}
