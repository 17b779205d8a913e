/*
 * Message with three int fields. Its dynamicMethod maps 1 to byte 1, 3 to a RawMessageInfo2, 4 to
 * a new instance, 5 to a DefaultMessage and 6 to the default. Any other number, 7 included,
 * returns null rather than a parser.
 */
package unnamed;

public final class IntSettings extends GeneratedMessage {
	private static final IntSettings DEFAULT_INSTANCE = new IntSettings();
	private int first;
	private int second;
	private int third;

	static {
		GeneratedMessage.registerDefaultInstance(IntSettings.class, DEFAULT_INSTANCE);
	}

	public IntSettings() {
	}

	@Override
	public final Object dynamicMethod(int method, GeneratedMessage message) {
		int index = method - 1;
		if (index != 0) {
			if (index != 2) {
				if (index != 3) {
					if (index != 4) {
						if (index != 5) {
							return null;
						}
						return DEFAULT_INSTANCE;
					}
					return new DefaultMessage(DEFAULT_INSTANCE);
				}
				return new IntSettings();
			}
			Object[] objects = new Object[]{"", "", ""};
			IntSettings instance = DEFAULT_INSTANCE;
			return new RawMessageInfo2(instance, "", objects);
		}
		return (byte) 1;
	}
}
