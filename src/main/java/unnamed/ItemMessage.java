/*
 * Message with an item count, a SyncState, a timestamp and a bit field. dynamicMethod maps 1 to
 * byte 1, 3 to a RawMessageInfo built fresh from the default instance, 4 to a new instance, 5 to a
 * ForwardingMessage, 6 to the default and 7 to one shared parser. Other numbers, 2 included, throw
 * a NullPointerException.
 */
package unnamed;

public final class ItemMessage extends GeneratedMessageBase implements Initializable {
	private static volatile Parser PARSER;
	private static final ItemMessage DEFAULT_INSTANCE = new ItemMessage();
	private int itemCount;
	private SyncState syncState;
	private long timestamp;
	private int bitField;

	static {
		GeneratedMessageBase.registerDefaultInstance(ItemMessage.class, DEFAULT_INSTANCE);
	}

	public ItemMessage() {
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
							// PARSER is volatile and rechecked under the class lock, so concurrent
							// first calls still yield a single MessageParser2.
							Parser parser = PARSER;
							if (parser == null) {
								Parser created;
								synchronized (ItemMessage.class) {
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
					return new ForwardingMessage(DEFAULT_INSTANCE);
				}
				return new ItemMessage();
			}
			Object[] bookkeep = new Object[]{"", "", "", StateVerifier.defaultValue, ""};
			ItemMessage instance = DEFAULT_INSTANCE;
			return new RawMessageInfo(instance, "", bookkeep);
		}
		return (byte) 1;
	}
}
