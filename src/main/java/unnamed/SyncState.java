/*
 * Defines a sync message with a dirty flag, a state code and a revision. Its dynamicMethod also
 * hands out a lazily built parser that all callers share.
 */
package unnamed;

public final class SyncState extends GeneratedMessageBase implements Initializable {
	private static final SyncState DEFAULT_INSTANCE;
	private static volatile Parser PARSER;

	static {
		SyncState state = new SyncState();
		DEFAULT_INSTANCE = state;
		GeneratedMessageBase.registerDefaultInstance(SyncState.class, state);
	}

	private boolean dirty;
	private int stateCode;
	private int revision;

	// 1: initialized flag, 3: message info, 4: new instance, 5: builder, 6: default instance, 7: parser
	@Override
	public final Object dynamicMethod(int methodId, GeneratedMessageBase message) {
		methodId -= 1;
		if (methodId != 0) {
			if (methodId != 2) {
				if (methodId != 3) {
					if (methodId != 4) {
						if (methodId != 5) {
							if (methodId != 6) {
								// Ids outside the handled set throw a NullPointerException instead
								// of returning null.
								throw null;
							} else {
								// Double-checked locking on the volatile PARSER means only one
								// parser is created, even when first calls run concurrently, and
								// later calls skip the lock.
								Parser parser = PARSER;
								if (parser == null) {
									synchronized (SyncState.class) {
										parser = PARSER;
										if (parser == null) {
											parser = new MessageParser2(DEFAULT_INSTANCE);
											PARSER = parser;
										}
									}
								}

								return parser;
							}
						} else {
							return DEFAULT_INSTANCE;
						}
					} else {
						return new ForwardingMessage(DEFAULT_INSTANCE);
					}
				} else {
					return new SyncState();
				}
			} else {
				// The fourth descriptor entry is DefaultValues.SYNC_STATE_VERIFIER rather than an
				// empty string.
				Object[] fieldInfo = new Object[]{"", "", "", DefaultValues.SYNC_STATE_VERIFIER};
				return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
			}
		} else {
			return (byte) 1;
		}
	}
}
