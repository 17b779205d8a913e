/*
 * Message with two item lists, two longs, several ints and six booleans. Its dynamicMethod
 * dispatches on a method number: 1 yields byte 1, 3 a RawMessageInfo built fresh from the default
 * instance, 4 a new empty instance, 5 a MessageParser over the default, 6 the registered default,
 * and 7 one parser shared by all callers. Any other number, 2 included, throws a
 * NullPointerException.
 */
package unnamed;

public final class DocumentOptions extends GeneratedMessageBase implements Initializable {
	private static volatile Parser PARSER;
	private static final DocumentOptions DEFAULT_INSTANCE = new DocumentOptions();
	private ProtoItemList items;
	private ProtoItemList selectedItems;
	private long lastOpened;
	private long lastModified;
	private int bitField;
	private int pageCount;
	private int fontSize;
	private int columnCount;
	private int lineCount;
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private boolean isDarkMode;
	private boolean useSerif;
	private boolean showHints;
	private boolean allowSelect;
	private boolean hasAutoScroll;
	private boolean allowZoom;

	static {
		GeneratedMessageBase.registerDefaultInstance(DocumentOptions.class, DEFAULT_INSTANCE);
	}

	public DocumentOptions() {
		this.items = EmptyItemList.EMPTY_LIST;
		// Both lists start as the same shared empty list object.
		this.selectedItems = this.items;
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
							// Double-checked locking: PARSER is volatile, so the unlocked read
							// sees a fully built parser, and the re-read under the lock stops
							// racing threads from creating two.
							Parser parser = PARSER;
							if (parser == null) {
								Parser created;
								synchronized (DocumentOptions.class) {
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
					return new MessageParser(DEFAULT_INSTANCE);
				}
				return new DocumentOptions();
			}
			Object[] bookkeep = new Object[]{"", "", ResultKind.KIND_29, "", ResultKind.KIND_28, "", "", "", "", "", "", "", "", FloatPairProtoMessage.class, "", FloatPairProtoMessage.class, "", "", "", "", ResultKind.KIND_27, "", ""};
			DocumentOptions instance = DEFAULT_INSTANCE;
			return new RawMessageInfo(instance, "", bookkeep);
		}
		return (byte) 1;
	}
}
