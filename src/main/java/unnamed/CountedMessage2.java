/*
 * Message type holding an int and a string; dynamicMethod hands out its default instance, new
 * instances, a builder and schema info.
 */
package unnamed;

public final class CountedMessage2 extends ProtoMessage {
	private int bitField;
	private int count;
	private String label = "";

	@Override
	public final Object dynamicMethod(int method, ProtoMessage param) {
		// Switches on method minus one: 1 gives the byte 1, 3 schema info, 4 a new message, 5 a
		// CountedMessageBuilder and 6 the default instance; 2 and any other value give null.
		switch (method - 1) {
			default:
				return null;
			case 0:
				return (byte) 1;
			case 2:
				Object[] pairs = {"", "", LiteEnumVerifiers.DEFAULT, ""};
				CountedMessage2 instance = DEFAULT_INSTANCE;
				return new RawMessageInfo2(instance, "", pairs);
			case 3:
				return new CountedMessage2();
			case 4:
				return new CountedMessageBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
		}
	}
	static {
		Class clazz = CountedMessage2.class;
		CountedMessage2 nameCountedMessage2 = new CountedMessage2();
		DEFAULT_INSTANCE = nameCountedMessage2;
		ProtoMessage.registerDefaultInstance(clazz, nameCountedMessage2);
	}
	private static final CountedMessage2 DEFAULT_INSTANCE;
}
