/*
 * Message type holding a ConfigBlock, a DetailsBlock and a ProtoTextMessage, whose dynamicMethod
 * serves schema info, instances, a builder and a shared parser.
 */
package unnamed;

public final class SettingsMessage8 extends GeneratedMessageBase implements Initializable {
	private int bitField;
	private ConfigBlock primarySettings_;
	private DetailsBlock secondarySettings_;
	private ProtoTextMessage tertiarySettings_;

	@Override
	public final Object dynamicMethod(int method, GeneratedMessageBase param) {
		// Method 1 gives the byte 1, 3 schema info, 4 a new message, 5 a MessageInfoFactory, 6 the
		// default instance and 7 the parser; any other value throws a NullPointerException.
		switch (method - 1) {
			default:
				throw null;
			case 0:
				return (byte) 1;
			case 2:
				Object[] pairs = {"", "", "", ""};
				SettingsMessage8 instance = DEFAULT_INSTANCE;
				return new MessageSchemaInfo(instance, "", pairs);
			case 3:
				return new SettingsMessage8();
			case 4:
				return new MessageInfoFactory(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6:
				// The volatile PARSER is checked once without the lock and again under the class
				// lock, so concurrent callers share one MessageParser2.
				MessageParser parser = PARSER;
				if (parser == null) {
					synchronized (SettingsMessage8.class) {
						parser = PARSER;
						if (parser == null) {
							parser = new MessageParser2(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}
				return parser;
		}
	}
	private static final SettingsMessage8 DEFAULT_INSTANCE;
	private static volatile MessageParser PARSER;
	static {
		SettingsMessage8 nameSettingsMessage8 = new SettingsMessage8();
		DEFAULT_INSTANCE = nameSettingsMessage8;
		registerDefaultInstance(SettingsMessage8.class, nameSettingsMessage8);
	}
}
