/*
 * Message type with two string fields; dynamicMethod returns its default instance, a ProtoWrapper
 * builder, new instances and schema info.
 */
package unnamed;

public final class ScalarMessage extends ProtoMessage {
	private int bitField;
	private String name_ = "";
	private String value_ = "";

	@Override
	public final Object dynamicMethod(int method, ProtoMessage param) {
		// Method 1 gives the byte 1, 3 schema info with three entries, 4 a new message, 5 the
		// builder and 6 the default instance; every other value gives null.
		switch (method - 1) {
			default:
				return null;
			case 0:
				return (byte) 1;
			case 2:
				Object[] pairs = {"", "", ""};
				ScalarMessage instance = DEFAULT_INSTANCE;
				return new RawMessageInfo2(instance, "", pairs);
			case 3:
				return new ScalarMessage();
			case 4:
				return new ProtoWrapper(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
		}
	}
	private static final ScalarMessage DEFAULT_INSTANCE;
	static {
		ScalarMessage nameScalarMessage = new ScalarMessage();
		DEFAULT_INSTANCE = nameScalarMessage;
		registerDefaultInstance(ScalarMessage.class, nameScalarMessage);
	}
}
