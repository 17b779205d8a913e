/*
 * Message type with two int fields whose dynamicMethod hands out a lazily built parser as well as
 * the default instance, a builder and schema info.
 */
package unnamed;

public final class PagedMessage extends GeneratedMessageBase implements Initializable {
	private int bitField;
	private int offset;
	private int limit;

	@Override
	public final Object dynamicMethod(int method, GeneratedMessageBase param) {
		// Method 1 gives the byte 1; methods 3 to 6 give schema, a new message, a builder and the
		// default; 7 gives the parser. Any other value throws a NullPointerException.
		switch (method - 1) {
			default:
				throw null;
			case 0:
				return (byte) 1;
			case 2:
				Object[] pairs = {"", "", EnumVerifiers.PRIMARY, "", EnumVerifiers.SECONDARY};
				PagedMessage instance = DEFAULT_INSTANCE;
				return new MessageSchemaInfo(instance, "", pairs);
			case 3:
				return new PagedMessage();
			case 4:
				return new PagedMessageBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6:
				// Double-checked locking on the volatile PARSER means at most one MessageParser2
				// is ever stored.
				MessageParser parser = PARSER;
				if (parser == null) {
					synchronized (PagedMessage.class) {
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
	private static final PagedMessage DEFAULT_INSTANCE;
	private static volatile MessageParser PARSER;
	static {
		PagedMessage namepagedMessage = new PagedMessage();
		DEFAULT_INSTANCE = namepagedMessage;
		registerDefaultInstance(PagedMessage.class, namepagedMessage);
	}
}
