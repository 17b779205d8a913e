/*
 * Message class with ten settings fields whose constructor defaults are autoStart true and empty
 * title and summary. A shared default instance is registered in the static block. dynamicMethod
 * returns, by operation number, a new instance, a builder, that default instance, the byte 1 or a
 * field description.
 */
package unnamed;

public final class ScreenSettingsMessage extends GeneratedMessage {
	private static final ScreenSettingsMessage DEFAULT_INSTANCE = new ScreenSettingsMessage();
	private int count;
	private boolean autoStart;
	private int timeout;
	private int mode;
	private String title;
	private String summary;
	private int width;
	private int height;
	private int limit;
	private boolean enabled;
	public ScreenSettingsMessage() {
		autoStart = true;
		title = "";
		summary = "";
	}
	@Override
	public final Object dynamicMethod(int n, GeneratedMessage obj) {
		// n is shifted down by one, so n = 4 gives a new instance, n = 6 the default instance, and
		// unlisted numbers give null.
		switch (n - 1) {
		default:
			return null;
		case 3:
			return new ScreenSettingsMessage();
		case 0:
			return (byte)1;
		case 2:
			return new RawMessageInfo2(ScreenSettingsMessage.DEFAULT_INSTANCE, "", new Object[] {
				"", "", "", ResultCodeSet.KIND_1, "", "", CodeEnum.CODE_29, "", ResultCodeSet.KIND_0, "", ResultCodeSet.KIND_0, "", ResultCodeSet.KIND_0, "", ""
			});
		case 4:
			return new ScreenSettingsBuilder(ScreenSettingsMessage.DEFAULT_INSTANCE);
		case 5:
			return ScreenSettingsMessage.DEFAULT_INSTANCE;
		}
	}
	static {
		GeneratedMessage.registerDefaultInstance(ScreenSettingsMessage.class, DEFAULT_INSTANCE);
	}
}
