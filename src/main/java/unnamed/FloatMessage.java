/*
 * Message holding a float, a long and a bit field. Its dynamicMethod keys on the method number: 1
 * returns byte 1, 3 a RawMessageInfo over the default instance, 4 a fresh instance, 5 a
 * MessageBuilder, 6 the default, and 7 a lazily created shared parser. Any other number throws.
 */
package unnamed;

public final class FloatMessage extends GeneratedMessageBase implements Initializable {
	private static volatile Parser PARSER;
	private static final FloatMessage DEFAULT_INSTANCE = new FloatMessage();
	private float floatValue;
	private long longValue;
	private int bitField;

	static {
		GeneratedMessageBase.registerDefaultInstance(FloatMessage.class, DEFAULT_INSTANCE);
	}

	public FloatMessage() {
	}

	@Override
	public final Object dynamicMethod(int method, GeneratedMessageBase message) {
		int index = method - 1;
		if (index != 0) {
			if (index != 2) {
				if (index != 3) {
					if (index != 4) {
						if (index != 5) {
							if (index != 6) {
								throw null;
							}
							// The volatile PARSER and the re-check under the lock ensure that only
							// one MessageParser2 is ever published.
							Parser parser = PARSER;
							if (parser == null) {
								Parser created;
								synchronized (FloatMessage.class) {
									created = PARSER;
									if (created == null) {
										created = new MessageParser2(DEFAULT_INSTANCE);
										PARSER = created;
									}
								}
								return created;
							}
							return parser;
						}
						return DEFAULT_INSTANCE;
					}
					return new MessageBuilder(DEFAULT_INSTANCE);
				}
				return new FloatMessage();
			}
			Object[] bookkeep = new Object[]{"", "", ""};
			FloatMessage instance = DEFAULT_INSTANCE;
			return new RawMessageInfo(instance, "", bookkeep);
		}
		return (byte) 1;
	}
}
