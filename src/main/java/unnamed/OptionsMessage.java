/*
 * Message type with a string, a list that starts as EmptyFieldList.EMPTY and a boolean;
 * dynamicMethod serves its default instance, builder and schema.
 */
package unnamed;

public final class OptionsMessage extends ProtoMessage {
	private int bitField;
	private String name = "";
	private ProtoList2 items = EmptyFieldList.EMPTY;
	private boolean enabled;

	@Override
	public final Object dynamicMethod(int method, ProtoMessage param) {
		// Method 1 gives the byte 1, 3 schema info, 4 a new message, 5 a MessageFactory2 and 6 the
		// default instance; every other value gives null.
		switch (method - 1) {
			default:
				return null;
			case 0:
				return (byte) 1;
			case 2:
				Object[] pairs = {"", "", "", ""};
				OptionsMessage instance = DEFAULT_INSTANCE;
				return new RawMessageInfo2(instance, "", pairs);
			case 3:
				return new OptionsMessage();
			case 4:
				return new MessageFactory2(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
		}
	}
	private static final OptionsMessage DEFAULT_INSTANCE;
	static {
		OptionsMessage nameOptionsMessage = new OptionsMessage();
		DEFAULT_INSTANCE = nameOptionsMessage;
		registerDefaultInstance(OptionsMessage.class, nameOptionsMessage);
	}
}
