/*
 * Message holding an entry list, start and end times, a RecordSettings, a record count and a bit
 * field. dynamicMethod maps 1 to byte 1, 3 to a RawMessageInfo naming ProtoMessageTwo, 4 to a new
 * instance, 5 to a MessageInfoFactory, 6 to the default and 7 to a lazily made shared parser.
 * Anything else throws.
 */
package unnamed;

public final class RecordMessage extends GeneratedMessageBase implements Initializable {
	private static volatile Parser PARSER;
	private static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();
	private ProtoItemList entries;
	private long startTime;
	private long endTime;
	private RecordSettings settings;
	private int bitField;
	private int recordCount;

	static {
		GeneratedMessageBase.registerDefaultInstance(RecordMessage.class, DEFAULT_INSTANCE);
	}

	public RecordMessage() {
		// entries starts as the shared empty list, so it is not null on a new instance.
		this.entries = EmptyItemList.EMPTY_LIST;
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
							// The volatile field and the locked re-read keep concurrent first
							// calls from building two parsers.
							Parser parser = PARSER;
							if (parser == null) {
								Parser created;
								synchronized (RecordMessage.class) {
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
					return new MessageInfoFactory(DEFAULT_INSTANCE);
				}
				return new RecordMessage();
			}
			Object[] bookkeep = new Object[]{"", "", "", StateVerifier.defaultValue, "", "", "", ProtoMessageTwo.class};
			RecordMessage instance = DEFAULT_INSTANCE;
			return new RawMessageInfo(instance, "", bookkeep);
		}
		return (byte) 1;
	}
}
