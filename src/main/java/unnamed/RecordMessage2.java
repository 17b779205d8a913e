/*
 * Lite protocol-buffer style record with a name, path, level, metadata and timestamp. Static
 * setters write a field and set its presence bit in bitField0, and dynamicMethod serves the
 * runtime its default instance, builder, parser and message info. newBuilder starts from the
 * shared default instance.
 */
package unnamed;

public final class RecordMessage2 extends LiteMessageBase implements LiteMessageOrBuilder {

	private static final RecordMessage2 DEFAULT_INSTANCE;
	/**
	 * Presence bits: 1 name, 2 timestamp, 4 path, 8 level, 16 metadata.
	 */
	private int bitField0;
	private int levelOrdinal;
	private String name = "";
	private String path = "";
	private Metadata metadata_;
	private long timestamp;
	private static volatile MessageParser PARSER;

	static {
		RecordMessage2 defaultInstance = new RecordMessage2();
		DEFAULT_INSTANCE = defaultInstance;
		LiteMessageBase.registerDefaultInstance(RecordMessage2.class, defaultInstance);
	}

	// Answers the runtime's requests for message info, new instances, the builder, the default instance and the parser.
	@Override
	public final Object dynamicMethod(int i, LiteMessageBase liteMessageBase) {
		switch (i) {
		case 1: return (byte) 1;
		case 3: return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", LevelVerifier.INSTANCE, ""});
		case 4: return new RecordMessage2();
		case 5: return new StringIntSetter(DEFAULT_INSTANCE);
		case 6: return DEFAULT_INSTANCE;
		// The parser is built lazily with double-checked locking; the field is volatile so other
		// threads see the finished object.
		case 7:
			if (PARSER == null) {
				synchronized (RecordMessage2.class) {
					if (PARSER == null) {
						PARSER = new DefaultInstanceParser(DEFAULT_INSTANCE);
					}
				}
			}
			return PARSER;
		default:
			// Unknown codes throw a NullPointerException.
			throw null;
		}
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final Metadata getMetadata() {
		// Unset metadata reads as the Metadata default instance, never null.
		return this.metadata_ == null ? Metadata.getDefaultInstance() : this.metadata_;
	}

	public final String getPath() {
		return this.path;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * A null metadata throws before any field or bit changes; the same holds for setName and
	 * setPath.
	 */
	public static void setMetadata(RecordMessage2 recordMessage2, Metadata recordMessage3) {
		if (recordMessage3 != null) {
			recordMessage2.metadata_ = recordMessage3;
			recordMessage2.bitField0 = recordMessage2.bitField0 | 16;
		} else {
			throw new NullPointerException();
		}
	}

	public static void setTimestamp(RecordMessage2 recordMessage2, long l) {
		recordMessage2.bitField0 = recordMessage2.bitField0 | 2;
		recordMessage2.timestamp = l;
	}

	public static void setName(RecordMessage2 recordMessage2, String string2) {
		if (string2 != null) {
			recordMessage2.bitField0 = recordMessage2.bitField0 | 1;
			recordMessage2.name = string2;
		} else {
			throw new NullPointerException();
		}
	}

	public final boolean hasMetadata() {
		return (this.bitField0 & 16) != 0;
	}

	/**
	 * The stored ordinal is mapped through LevelCodes.forNumber, and a result of 0 reads as 1.
	 */
	public final int getLevel() {
		int levelOrDefault = LevelCodes.forNumber(this.levelOrdinal);
		if (levelOrDefault == 0) {
			levelOrDefault = 1;
		}
		return levelOrDefault;
	}

	public static void setLevel(RecordMessage2 recordMessage2, int n) {
		// Stores one less than the given level; setLevel(x, 3) stores 2, and getLevel then returns
		// forNumber(2), or 1 if that is 0.
		recordMessage2.levelOrdinal = n - 1;
		recordMessage2.bitField0 = recordMessage2.bitField0 | 8;
	}

	public static void setPath(RecordMessage2 recordMessage2, String string2) {
		if (string2 != null) {
			recordMessage2.bitField0 = recordMessage2.bitField0 | 4;
			recordMessage2.path = string2;
		} else {
			throw new NullPointerException();
		}
	}

	public static StringIntSetter newBuilder() {
		return (StringIntSetter) DEFAULT_INSTANCE.createBuilder();
	}
}
