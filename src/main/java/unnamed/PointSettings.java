/*
 * Message with x and y floats. dynamicMethod maps 1 to byte 1, 3 to a RawMessageInfo2, 4 to a new
 * instance, 5 to a ProtoBuilder over the default and 6 to the default. Every other number returns
 * null, so no parser is offered.
 */
package unnamed;

public final class PointSettings extends GeneratedMessage {
	private static final PointSettings DEFAULT_INSTANCE = new PointSettings();
	private float x;
	private float y;

	static {
		GeneratedMessage.registerDefaultInstance(PointSettings.class, DEFAULT_INSTANCE);
	}

	public PointSettings() {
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
					return new ProtoBuilder(DEFAULT_INSTANCE);
				}
				return new PointSettings();
			}
			Object[] objects = new Object[]{"", ""};
			PointSettings instance = DEFAULT_INSTANCE;
			return new RawMessageInfo2(instance, "", objects);
		}
		return (byte) 1;
	}
}
