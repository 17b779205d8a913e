/*
 * Message with a name list, a label, a scale and flags. Its dynamicMethod returns byte 1 for 1, a
 * RawMessageInfo2 for 3, a new instance for 4, a DefaultMessage for 5, the default for 6, and null
 * for anything else.
 */
package unnamed;

public final class FloatSettings extends GeneratedMessage {
	private static final FloatSettings DEFAULT_INSTANCE = new FloatSettings();
	private ProtoList2 names;
	private String label;
	private float scale;
	private int flags;

	static {
		GeneratedMessage.registerDefaultInstance(FloatSettings.class, DEFAULT_INSTANCE);
	}

	public FloatSettings() {
		// New instances get the shared empty list and a non-null label, so neither field is null.
		this.names = EmptyFieldList.EMPTY_LIST;
		this.label = "";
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
				return new FloatSettings();
			}
			Object[] objects = new Object[]{"", "", "", ""};
			FloatSettings instance = DEFAULT_INSTANCE;
			return new RawMessageInfo2(instance, "", objects);
		}
		return (byte) 1;
	}
}
